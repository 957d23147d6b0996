// Stand-in for an accessibility command performed on a view; true when it was handled.
package s0;

import android.view.View;

public interface o_2 {
    boolean c(View view);
}
