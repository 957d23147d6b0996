// Stand-in for the window insets builder from API 30: any type mask can be set.
package r0;

import android.graphics.Insets;
import android.view.WindowInsets;

public class e1_2 extends j1_2 {
    private final WindowInsets.Builder builder;

    public e1_2(x1_2 insets) {
        builder = new WindowInsets.Builder(insets.toWindowInsets());
    }

    @Override
    public void d(int mask, h0.c_2 value) {
        builder.setInsets(mask, Insets.of(value.a, value.b, value.c, value.d));
    }

    @Override
    public x1_2 b() {
        return new x1_2(builder.build());
    }
}
