/*
 * Builds Handlers on a given Looper whose messages are posted asynchronously, choosing the
 * mechanism by Android version through reflection. When the class loads, the static initializer
 * wraps a main-looper handler in a HandlerDispatcher, and it holds the error in a Failure instead
 * if building that handler throws.
 */
package app.threading;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.lang.reflect.Constructor;

import result.Failure;

public abstract class MainHandlers {
    private static volatile Choreographer choreographer;

    static {
        Object dispatcher;
        try {
            dispatcher = new HandlerDispatcher(createMainHandler(Looper.getMainLooper()), false);
        } catch (Throwable thrown) {
            dispatcher = new Failure(thrown);
        }
    }

    public static final Handler createMainHandler(Looper looper) {
        try {
            Constructor<Handler> constructor;
            // On API 28 and later the static createAsync factory is invoked; earlier versions look
            // for the hidden (Looper, Callback, boolean) constructor and pass true as the async
            // flag.
            if (Build.VERSION.SDK_INT >= 28) {
                Class[] parameterTypes = {Looper.class};
                return (Handler) Handler.class.getDeclaredMethod("createAsync", parameterTypes).invoke(null, new Object[]{looper});
            } else {
                try {
                    constructor = Handler.class.getDeclaredConstructor(new Class[]{Looper.class, Handler.Callback.class, Boolean.TYPE});
                } catch (NoSuchMethodException unused) {
                    // Without that constructor the result is an ordinary handler on the same
                    // looper.
                    return new Handler(looper);
                }
                return (Handler) constructor.newInstance(new Object[]{looper, null, Boolean.TRUE});
            }
        } catch (Throwable thrown) {
            // Reflection errors, including InvocationTargetException, leave as unchecked throws
            // through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
