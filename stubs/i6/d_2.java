// Stand-in for the default coroutine dispatcher (i, the one instance).
package i6;

public final class d_2 extends e_2 {
    public static final d_2 i = new d_2();

    private d_2() {
        super("DefaultDispatcher-worker");
    }
}
