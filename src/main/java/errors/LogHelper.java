package errors;

import android.util.Log;

/** Error logging and failed requirements. */
public final class LogHelper {
    /** Logs message followed by subject, with the cause. */
    public static void logError(String message, Object subject, Throwable cause) {
        Log.e("LogHelper", message + subject, cause);
    }

    /** A failed requirement on an argument. */
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
