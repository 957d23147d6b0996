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
        // A failure building the main handler is kept as a value instead of failing class
        // initialization.
        Object obj;
        try {
            obj = new HandlerDispatcher(createMainHandler(Looper.getMainLooper()), false);
        } catch (Throwable th) {
            obj = new Failure(th);
        }
        HandlerDispatcher dispatcher = (HandlerDispatcher) (obj instanceof Failure ? null : obj);
    }

    /**
     * Builds an async Handler on the looper: createAsync from API 28, otherwise the hidden
     * three-argument constructor with true.
     */
    public static final Handler createMainHandler(Looper looper) {
        try {
            Constructor<Handler> constructor;
            Object handler;
            if (Build.VERSION.SDK_INT >= 28) {
                Class[] clsArr = {Looper.class};
                Object invoke = Handler.class.getDeclaredMethod("createAsync", clsArr).invoke(null, new Object[]{looper});
                return (Handler) invoke;
            } else {
                try {
                    constructor = Handler.class.getDeclaredConstructor(new Class[]{Looper.class, Handler.Callback.class, Boolean.TYPE});
                } catch (NoSuchMethodException unused) {
                    // Without that constructor, a plain Handler on the same looper is returned.
                    return new Handler(looper);
                }
                handler = constructor.newInstance(new Object[]{looper, null, Boolean.TRUE});
                return (Handler) handler;
            }
        } catch (Throwable thrown) {
            // Reflection failures are rethrown unchanged and undeclared.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
