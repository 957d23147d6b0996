// Stand-in for the view-compat accessibility helpers: read and set a view's delegate, report content changes.
package r0;

import android.view.View;

public final class r0_2 {
    public static View.AccessibilityDelegate d(View view) {
        return view.getAccessibilityDelegate();
    }

    public static void m(View view, b_2 delegate) {
        view.setAccessibilityDelegate(delegate == null ? null : delegate.bridge);
    }

    /** Tells the parents that the view's content changed, changeType as in AccessibilityEvent. */
    public static void h(View view, int changeType) {
        if (view.getParent() != null) {
            view.getParent().notifySubtreeAccessibilityStateChanged(view, view, changeType);
        }
    }
}
