/*
 * A Runnable that defers one of two view operations: applying a typeface and style to a TextView,
 * or a call on a BottomSheetBehavior with a view and an int. Each constructor fixes action, and
 * run dispatches on it.
 */
package app.insets;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class DeferredViewAction implements Runnable {
    /** 0 settles a bottom sheet, anything else applies a typeface. */
    public final int action;
    public final View view;
    public final Object target;
    public final int value;

    public DeferredViewAction(TextView textView, Typeface typeface, int style) {
        this.action = 1;
        this.view = textView;
        this.target = typeface;
        this.value = style;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                ((BottomSheetBehavior) this.target).M(this.view, this.value, false);
                return;
            default:
                ((TextView) this.view).setTypeface((Typeface) this.target, this.value);
                return;
        }
    }

    public DeferredViewAction(BottomSheetBehavior bottomSheetBehavior, View view, int state) {
        this.action = 0;
        this.target = bottomSheetBehavior;
        this.view = view;
        this.value = state;
    }
}
