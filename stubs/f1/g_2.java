// Stand-in for the drawer layout: finds drawer views by gravity, their lock modes, and closes them.
package f1;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class g_2 extends FrameLayout {
    /** Lock modes of the left and right drawers: 0 unlocked, 1 locked closed, 2 locked open. */
    public int lockModeLeft;
    public int lockModeRight;

    public g_2(Context context) {
        super(context);
    }

    private static int gravity(View view) {
        int gravity = ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
        // A child given no gravity has -1, which lies on no edge.
        return gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY ? 0 : Gravity.getAbsoluteGravity(gravity, view.getLayoutDirection());
    }

    /** A drawer is a child laid out against the left or right edge. */
    public static boolean l(View view) {
        int gravity = gravity(view);
        return (gravity & Gravity.LEFT) == Gravity.LEFT || (gravity & Gravity.RIGHT) == Gravity.RIGHT;
    }

    /** The lock mode of the edge the drawer lies on. */
    public int h(View view) {
        return (gravity(view) & Gravity.RIGHT) == Gravity.RIGHT ? lockModeRight : lockModeLeft;
    }

    /** Closes the drawer: it is hidden at once, as this stand-in does not slide it. */
    public void c(View view, boolean animate) {
        if (!l(view)) {
            throw new IllegalArgumentException("View " + view + " is not a sliding drawer");
        }
        view.setVisibility(View.INVISIBLE);
    }
}
