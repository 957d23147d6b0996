package app.view;

import android.view.WindowInsetsAnimation;

/** A running window insets animation. */
public final class InsetsAnimation {
    public final Impl impl;

    public InsetsAnimation(WindowInsetsAnimation animation) {
        this.impl = new Impl(animation);
    }

    /** The platform animation behind it. */
    public static final class Impl {
        private final WindowInsetsAnimation animation;

        Impl(WindowInsetsAnimation animation) {
            this.animation = animation;
        }

        /** The inset types it animates ({@code WindowInsets.Type}; 8 the keyboard). */
        public int typeMask() {
            return animation.getTypeMask();
        }

        public float interpolatedFraction() {
            return animation.getInterpolatedFraction();
        }
    }
}
