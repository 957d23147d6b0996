/*
 * A writer sets value through atomicHelper's compare-and-set, which succeeds only while value
 * still equals the expected one (null when unset), then calls complete to wake waiters. get blocks
 * on the object's monitor until value is non-null.
 */
package app.futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** A future whose value is set once, atomically; a {@link FailureResult} value makes it fail. */
public abstract class BaseFuture {
    public static final AtomicHelper atomicHelper = new AtomicHelper();

    volatile Object value;

    /** Wakes the threads waiting in {@link #get()}. */
    public static void complete(BaseFuture future) {
        synchronized (future) {
            future.notifyAll();
        }
    }

    public final synchronized Object get() throws InterruptedException, ExecutionException {
        // The loop checks again after each wake, covering spurious wakeups and a notify that comes
        // before any value is set.
        while (value == null) {
            wait();
        }
        // A FailureResult value is unwrapped, and its exception becomes the cause of the
        // ExecutionException.
        if (value instanceof FailureResult) {
            throw new ExecutionException(((FailureResult) value).exception);
        }
        return value;
    }

    public static final class AtomicHelper {
        private static final AtomicReferenceFieldUpdater<BaseFuture, Object> VALUE =
                AtomicReferenceFieldUpdater.newUpdater(BaseFuture.class, Object.class, "value");

        public boolean compareAndSetValue(BaseFuture future, Object expect, Object update) {
            return VALUE.compareAndSet(future, expect, update);
        }
    }
}
