package app.viewcompat;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows the soft keyboard for the view (kind 0, the only one). */
public final class ViewRunnable implements Runnable {
    private final View view;

    public ViewRunnable(View view, int kind) {
        this.view = view;
    }

    @Override
    public void run() {
        ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
    }
}
