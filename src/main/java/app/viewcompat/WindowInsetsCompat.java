/*
 * Wraps platform window insets in an InsetsHolder. Each side getter builds the system window
 * insets again through the holder and reads one edge, and equality and hashing go by the wrapped
 * platform object.
 */
package app.viewcompat;

import android.view.WindowInsets;

import java.util.Objects;

/** Window insets, equal when the platform insets they hold are equal. */
public final class WindowInsetsCompat {
    public final InsetsHolder impl;

    public WindowInsetsCompat(WindowInsets insets) {
        this.impl = new InsetsHolder(insets);
    }

    public int getInsetLeft() {
        return impl.getSystemInsets().left;
    }

    public int getInsetTop() {
        return impl.getSystemInsets().top;
    }

    public int getInsetRight() {
        return impl.getSystemInsets().right;
    }

    public int getInsetBottom() {
        return impl.getSystemInsets().bottom;
    }

    /**
     * Two wrappers over null insets are equal, since Objects.equals treats two nulls as equal, and
     * hashCode agrees by giving 0 for null.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof WindowInsetsCompat && Objects.equals(impl.insets, ((WindowInsetsCompat) o).impl.insets);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(impl.insets);
    }
}
