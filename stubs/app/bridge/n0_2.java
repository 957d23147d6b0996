// Stand-in for a pending operation: the source its result is set on.
package app.bridge;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class n0_2 {
    public final TaskCompletionSource<Void> b = new TaskCompletionSource<>();
}
