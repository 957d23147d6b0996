package app.compat;

import java.util.List;

import app.view.InsetsAnimation;
import app.view.WindowInsetsSnapshot;
import app.window.ActionModeRequest;

/** Told of each step of a window insets animation. */
public abstract class InsetsAnimationCallback {
    /** Before the insets change lays the views out again. */
    public abstract void onPrepare(InsetsAnimation animation);

    /** After that layout, as the animation starts; returns the bounds it may use. */
    public abstract ActionModeRequest onStart(InsetsAnimation animation, ActionModeRequest bounds);

    /** Each frame, with the running animations; returns the insets left for children. */
    public abstract WindowInsetsSnapshot onProgress(WindowInsetsSnapshot insets, List animations);

    public abstract void onEnd(InsetsAnimation animation);
}
