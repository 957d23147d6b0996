package app.textview;

import android.widget.TextView;

/** The TextView that CompatHelper kind 17 serves. */
public final class TextViewHelper {
    public final TextView textView;

    public TextViewHelper(TextView textView) {
        this.textView = textView;
    }
}
