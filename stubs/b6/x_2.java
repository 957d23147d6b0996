// Stand-in for the new-coroutine context helper.
package b6;

import j5.g_2;

public final class x_2 {
    /** The scope's context plus the added one. */
    public static g_2 a(g_2 scopeContext, g_2 added, boolean newCoroutine) {
        return scopeContext.b(added);
    }
}
