package app.activity;

import android.app.Activity;
import android.window.SplashScreenView;

import app.components.ComponentProvider;

/** The splash helper from API 31, over the platform splash screen. */
public final class ActivityHelperApi31 extends ComponentProvider {
    public ActivityHelperApi31(Activity activity) {
        super(activity);
    }

    /** The splash leaves as soon as the app's first frame is ready, without an exit animation. */
    @Override
    public void initialize() {
        activity.getSplashScreen().setOnExitAnimationListener(SplashScreenView::remove);
    }
}
