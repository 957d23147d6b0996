// Stand-in for the window insets builder below API 29: only the system bar insets can be set.
package r0;

import android.view.WindowInsets;

public class c1_2 extends j1_2 {
    private WindowInsets insets;

    public c1_2(x1_2 insets) {
        this.insets = insets.toWindowInsets();
    }

    @Override
    public void d(int mask, h0.c_2 value) {
        if ((mask & 3) != 0) insets = insets.replaceSystemWindowInsets(value.a, value.b, value.c, value.d);
    }

    @Override
    public x1_2 b() {
        return new x1_2(insets);
    }
}
