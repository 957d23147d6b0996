// Stand-in for a text field's icon layout: the icon button it holds.
package e4;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.material.internal.CheckableImageButton;

public class a0_2 extends FrameLayout {
    public final CheckableImageButton j;

    public a0_2(Context context) {
        super(context);
        j = new CheckableImageButton(context);
        addView(j);
    }
}
