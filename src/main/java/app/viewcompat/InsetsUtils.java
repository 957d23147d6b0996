package app.viewcompat;

import android.view.View;

public final class InsetsUtils {
    /** Hands the insets to the view and its children. */
    public static void dispatchApplyInsets(View view, WindowInsetsCompat insets) {
        view.dispatchApplyWindowInsets(insets.impl.insets);
    }
}
