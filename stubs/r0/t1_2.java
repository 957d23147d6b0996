// Stand-in for the window insets reader; a type mask uses the platform's type bits.
package r0;

import android.os.Build;
import android.view.WindowInsets;

import h0.c_2;

public final class t1_2 {
    final WindowInsets insets;

    t1_2(WindowInsets insets) {
        this.insets = insets;
    }

    /** The insets of the types in mask; below API 30 only the system bars are known. */
    public c_2 h(int mask) {
        if (Build.VERSION.SDK_INT >= 30) return of(insets.getInsets(mask));
        return (mask & 3) == 0 ? c_2.e : new c_2(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
    }

    /** As h, whether the bars are shown or hidden. */
    public c_2 i(int mask) {
        if (Build.VERSION.SDK_INT >= 30) return of(insets.getInsetsIgnoringVisibility(mask));
        return (mask & 3) == 0 ? c_2.e : new c_2(insets.getStableInsetLeft(), insets.getStableInsetTop(),
                insets.getStableInsetRight(), insets.getStableInsetBottom());
    }

    private static c_2 of(android.graphics.Insets insets) {
        return new c_2(insets.left, insets.top, insets.right, insets.bottom);
    }
}
