// Stand-in for the window insets listener.
package r0;

import android.view.View;

public interface r_2 {
    x1_2 g(View view, x1_2 insets);

    /** Makes listener the view's handler of the insets the platform dispatches to it. */
    static void set(View view, r_2 listener) {
        view.setOnApplyWindowInsetsListener((v, insets) -> listener.g(v, new x1_2(insets)).toWindowInsets());
    }
}
