package app.viewcompat;

import android.view.WindowInsets;

import app.graphics.Insets;

/** Holds the platform window insets behind a {@link WindowInsetsCompat}. */
public final class InsetsHolder {
    public final WindowInsets insets;

    public InsetsHolder(WindowInsets insets) {
        this.insets = insets;
    }

    public Insets getSystemInsets() {
        return Insets.of(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
    }

    /** The same insets with the system window insets consumed. */
    public WindowInsetsCompat consumeInsets() {
        return new WindowInsetsCompat(insets.consumeSystemWindowInsets());
    }
}
