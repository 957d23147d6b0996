/*
 * Covers three areas under Robolectric. The DispatchCallback completion roles: role 0 releases and
 * forgets the wake lock whose id the intent carries, role 1 marks a pending task successful, and
 * role 2 cancels a scheduled future. CompatHelper role 0 builds a config graph that needs a
 * context, and whose providers hand back one executor, one runtime and one store shared by every
 * store consumer. completeExceptionally delivers its exception to a blocked get() only while no
 * value has been set.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.lifecycle.j_2;

import app.compat.CompatHelper;
import app.container.ContainerBuilder;
import app.futures.BaseFuture;
import app.inject.Provider;
import app.runtime.QueryConfig;
import app.tasks.TaskHolder;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Task completions, the component factory and graph, a future's failure. */
@RunWith(RobolectricTestRunner.class)
public class TaskGraphTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void completionsFinishIntentSetResultCancelFuture() {
        Task<Void> done = Tasks.forResult(null);
        PowerManager.WakeLock lock = app.getSystemService(PowerManager.class)
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "test:upload");
        lock.acquire();
        // Registers the lock under id 7 in l0.a; completion must both release the lock and remove
        // that entry.
        l0.a.put(7, lock);
        new DispatchCallback(0, new Intent().putExtra(l0.EXTRA_ID, 7)).onComplete(done);
        assertFalse(lock.isHeld());
        assertNull(l0.a.get(7));

        // With role 1 the callback must leave the task under pending.b successful.
        n0_2 pending = new n0_2();
        new DispatchCallback(1, pending).onComplete(done);
        assertTrue(pending.b.getTask().isSuccessful());

        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        // The hour-long delay keeps the task pending, so isCancelled can only come from role 2
        // cancelling the future.
        ScheduledFuture<?> scheduled = executor.schedule(() -> { }, 1, TimeUnit.HOURS);
        new DispatchCallback(2, scheduled).onComplete(done);
        assertTrue(scheduled.isCancelled());
        executor.shutdown();
    }

    @Test
    public void graphNeedsContextAndSharesOneStore() {
        // Without a context the graph refuses to build.
        assertThrows(IllegalStateException.class, () -> new CompatHelper(0, null).createNotificationConfig());
        QueryConfig config = new CompatHelper(0, app).createNotificationConfig();
        assertSame(app, config.contextProvider.get());
        assertSame(app, config.resourceProvider.get());
        // A second get must return the identical executor, so the provider shares one instance; it
        // is shut down so its thread does not outlive the test.
        ExecutorService executor = (ExecutorService) config.defaultProvider.get();
        assertSame(executor, config.defaultProvider.get());
        executor.shutdown();
        // The factory's components are the context provider.
        assertSame(config.contextProvider, ((s3.a_2) config.factoryProvider.get()).e(null));

        // Every store-consuming provider reached through the runtime's parts must return this very
        // instance, so the graph holds a single store.
        Object store = config.storeProvider.get();
        assertTrue(store instanceof x2.f_2);
        j_2 runtime = (j_2) config.runtimeProvider.get();
        assertSame(runtime, config.runtimeProvider.get());
        BridgeFactory bridge = (BridgeFactory) runtime.h;
        ContainerBuilder container = (ContainerBuilder) runtime.i;
        NotificationPayload payload = (NotificationPayload) runtime.j;
        for (Provider provider : new Provider[] {bridge.storeProvider, bridge.secondaryStoreProvider,
                container.storeProvider, container.secondaryStoreProvider, container.auxiliaryStoreProvider,
                payload.storeProvider, payload.secondaryStoreProvider, (Provider) container.lifecycleFactory.i}) {
            assertSame(store, provider.get());
        }
    }

    @Test
    public void failureIsStoredOnlyWhileNoValue() throws Exception {
        TaskHolder task = new TaskHolder();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Blocks in get() on another thread, so the failure arrives as the ExecutionException
        // cause a waiting caller sees; the wait is capped at five seconds.
        Future<Throwable> waiter = executor.submit(() -> {
            try {
                task.get();
                return null;
            } catch (ExecutionException e) {
                return e.getCause();
            }
        });
        Exception first = new Exception("first");
        new CompatHelper(0, task).completeExceptionally(first);
        assertSame(first, waiter.get(5, TimeUnit.SECONDS));
        executor.shutdown();

        TaskHolder succeeded = new TaskHolder();
        // Sets a value straight through the atomic helper, so the later exceptional completion
        // finds a value already present and must leave it.
        BaseFuture.atomicHelper.compareAndSetValue(succeeded, null, "value");
        new CompatHelper(0, succeeded).completeExceptionally(first);
        assertEquals("value", succeeded.get());
    }
}
