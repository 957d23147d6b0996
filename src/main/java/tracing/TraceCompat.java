package tracing;

import android.os.Trace;

/** Public tracing calls of API 29. */
public final class TraceCompat {
    public static boolean isTagEnabled() {
        return Trace.isEnabled();
    }
}
