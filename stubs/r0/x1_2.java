// Stand-in for the window insets wrapper; a reads them.
package r0;

import android.view.WindowInsets;

public final class x1_2 {
    public final t1_2 a;

    public x1_2(WindowInsets insets) {
        a = new t1_2(insets);
    }

    public WindowInsets toWindowInsets() {
        return a.insets;
    }
}
