// Stand-in for a group of insets listeners.
package u0;

import java.util.ArrayList;

public final class a_2 {
    public final ArrayList a = new ArrayList();
}
