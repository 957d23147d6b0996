// Stand-in for the empty coroutine context.
package j5;

public final class h {
    public static final g_2 g = new g_2(null);
}
