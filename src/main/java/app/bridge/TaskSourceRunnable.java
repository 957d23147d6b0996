/*
 * Meant to run on a background executor. run blocks on fetchToken and then settles the shared
 * TaskCompletionSource, so whoever holds that source's task sees either the token or the failure.
 */
package app.bridge;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

/** Kind 0 fetches a registration token into source: the result, or the exception. */
public final class TaskSourceRunnable implements Runnable {
    public final FirebaseMessaging messaging;
    public final TaskCompletionSource source;
    public final int kind;

    public TaskSourceRunnable(FirebaseMessaging messaging, TaskCompletionSource source, int kind) {
        this.messaging = messaging;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            source.setResult(messaging.fetchToken());
        } catch (Exception e) {
            // Any Exception fails the task rather than escaping the executor thread, but an Error
            // still propagates.
            source.setException(e);
        }
    }
}
