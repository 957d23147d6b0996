/*
 * Keeps a view visually in place while the window insets change, then moves it to its new layout
 * position. onPrepare records the view's screen Y before layout, and onStart compares it with the
 * Y after layout and shifts the view back by the difference. onProgress passes that shift, 0 and
 * the keyboard animation's interpolated fraction to Interpolation.lerp, and onEnd clears the
 * translation. startY is only meaningful if onPrepare ran before onStart.
 */
package app.insets;

import android.view.View;

import app.compat.InsetsAnimationCallback;

import app.animation.Interpolation;

import app.window.ActionModeRequest;

import java.util.Iterator;
import java.util.List;

import app.view.InsetsAnimation;
import app.view.WindowInsetsSnapshot;

public final class ViewTranslationListener extends InsetsAnimationCallback {
    public final View view;
    public final int[] location;
    /**
     * Screen Y in pixels captured by onPrepare; it stays 0 if onStart runs without it.
     */
    public int startY;
    public int translationOffset;

    public ViewTranslationListener(View view) {
        this.location = new int[2];
        this.view = view;
    }

    @Override // InsetsAnimationCallback
    public final void onEnd(InsetsAnimation animation) {
        this.view.setTranslationY(0.0f);
    }

    @Override // InsetsAnimationCallback
    public final void onPrepare(InsetsAnimation animation) {
        View view = this.view;
        int[] location = this.location;
        view.getLocationOnScreen(location);
        this.startY = location[1];
    }

    @Override // InsetsAnimationCallback
    public final WindowInsetsSnapshot onProgress(WindowInsetsSnapshot insets, List animations) {
        Iterator it = animations.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            InsetsAnimation animation = (InsetsAnimation) it.next();
            // Only an animation with type bit 8 (the keyboard) moves the view.
            if ((animation.impl.typeMask() & 8) != 0) {
                this.view.setTranslationY(Interpolation.lerp(this.translationOffset, 0, animation.impl.interpolatedFraction()));
                // Only the first matching animation drives the translation.
                break;
            }
        }
        return insets;
    }

    @Override // InsetsAnimationCallback
    public final ActionModeRequest onStart(InsetsAnimation animation, ActionModeRequest actionModeRequest) {
        View view = this.view;
        int[] location = this.location;
        view.getLocationOnScreen(location);
        // E.g. startY 1200 and a new Y of 900 give offset 300; translationY 300 draws the view
        // back at 1200.
        int offset = this.startY - location[1];
        this.translationOffset = offset;
        view.setTranslationY(offset);
        return actionModeRequest;
    }
}
