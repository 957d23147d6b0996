// Stand-in for the insets state of a window: b its listener groups, c and d the last insets seen (shown / ignoring visibility).
package u0;

import java.util.ArrayList;

public final class e_2 {
    public final ArrayList b = new ArrayList();
    public h0.c_2 c;
    public h0.c_2 d;
}
