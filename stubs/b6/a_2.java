// Stand-in for a coroutine: runs its block on the dispatcher of its context.
package b6;

import java.util.function.Consumer;

import j5.g_2;

public abstract class a_2 {
    public final g_2 context;

    protected a_2(g_2 context) {
        this.context = context;
    }

    /** Starts the block with receiver (DEFAULT: dispatched at once). */
    public void V(v_2 start, Object receiver, Consumer<Object> block) {
        ((i6.e_2) context.l(j5.d_2.g)).dispatch(() -> block.accept(receiver));
    }
}
