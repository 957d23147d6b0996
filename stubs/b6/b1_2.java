// Stand-in for a standalone coroutine, launched with no result to wait for.
package b6;

public final class b1_2 extends a_2 {
    public b1_2(j5.g_2 context, boolean active) {
        super(context);
    }
}
