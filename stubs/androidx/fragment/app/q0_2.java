// Stand-in for the fragment manager's menu provider: hands a selected item to the fragment manager.
package androidx.fragment.app;

import android.view.MenuItem;

public final class q0_2 {
    public final Fragments a;

    public q0_2(Fragments a) {
        this.a = a;
    }

    /** The fragment manager: {@code o} offers an options item to its fragments, true once one handles it. */
    public interface Fragments {
        boolean o(MenuItem item);
    }
}
