// Stand-in for a job element, the parent a coroutine scope gets when its context has none.
package b6;

public final class r0_2 extends j5.g_2 {
    public r0_2() {
        super(t_2.h);
    }
}
