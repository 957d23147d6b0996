/*
 * Carries the context, a flag for drawing system bar backgrounds, the main layout and the status
 * and navigation bar background views. MainActivity builds one with the flag set to true and
 * passes it to r0.r_2.set inside DispatchCallback kind 9, together with the root view.
 */
package app.web;

import android.content.Context;
import android.view.View;

/** The views that DispatchCallback kind 9 fits to the system bar insets. */
public final class WindowInsetsHandler {
    public final Context context;
    public final boolean showSystemBarBackgrounds;
    public final View mainLayout;
    public final View statusBarBackgroundView;
    public final View systemNavBarBackgroundView;

    public WindowInsetsHandler(Context context, boolean showSystemBarBackgrounds, View mainLayout,
            View statusBarBackgroundView, View systemNavBarBackgroundView) {
        this.context = context;
        this.showSystemBarBackgrounds = showSystemBarBackgrounds;
        this.mainLayout = mainLayout;
        this.statusBarBackgroundView = statusBarBackgroundView;
        this.systemNavBarBackgroundView = systemNavBarBackgroundView;
    }
}
