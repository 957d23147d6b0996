// Stand-in for the view-compat accessibility delegate: wraps a platform delegate (or the default one).
package r0;

import android.view.View;

public class b_2 {
    /** The platform delegate whose behaviour this keeps. */
    public final View.AccessibilityDelegate original;
    /** What is installed on the view; it hands every call to original. */
    public final a_2 bridge;

    public b_2() {
        this(new View.AccessibilityDelegate());
    }

    public b_2(View.AccessibilityDelegate original) {
        this.original = original;
        this.bridge = new a_2(this);
    }
}
