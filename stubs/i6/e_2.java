// Stand-in for a coroutine dispatcher: a context element that runs blocks on its own background threads.
package i6;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class e_2 extends j5.g_2 {
    private final ExecutorService executor;

    protected e_2(String threadName) {
        super(j5.d_2.g);
        executor = Executors.newCachedThreadPool(block -> {
            Thread thread = new Thread(block, threadName);
            thread.setDaemon(true);
            return thread;
        });
    }

    public void dispatch(Runnable block) {
        executor.execute(block);
    }
}
