/*
 * A single shared instance that passes the caller's tag, message and throwable straight to
 * android.util.Log.e.
 */
package logging;

import android.util.Log;

/** The app's logger. */
public final class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
