// Stand-in for the tooltip helper: sets a view's tooltip text.
package g2;

import android.view.View;

public final class j0_2 {
    public static void U(View view, CharSequence text) {
        view.setTooltipText(text);
    }
}
