/*
 * Coroutine context element under ExceptionHandlerKey.INSTANCE that hands uncaught exceptions to
 * the platform's uncaught-exception pre-handler below Android 28 and does nothing from 28 on. The
 * pre-handler getter is looked up by reflection on first use and cached in a volatile field, so
 * later calls skip the lookup.
 */
package app.threading;

import android.os.Build;

import async.ExceptionHandlerKey;

import coroutines.AbstractContextElement;
import coroutines.ContextElement;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class UncaughtExceptionForwarder extends AbstractContextElement implements ContextElement {
    // Holds the resolved pre-handler method; "this" means the lookup has not run yet.
    private volatile Object _preHandler = this;

    public UncaughtExceptionForwarder() {
        super(ExceptionHandlerKey.INSTANCE);
    }

    public final void handleUncaughtException(Throwable exception) throws IllegalAccessException, InvocationTargetException {
        Thread.UncaughtExceptionHandler handler = null;
        if (Build.VERSION.SDK_INT < 28) {
            Object cached = this._preHandler;
            Method method;
            // Null is a valid cached outcome meaning no usable getter, so the instance itself
            // marks the not-yet-resolved state and a failed lookup is not retried.
            if (cached != this) {
                method = (Method) cached;
            } else {
                try {
                    method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                    // Only a public static getter is kept, since it is invoked with a null
                    // receiver.
                    if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                        method = null;
                    }
                } catch (Throwable e) {
                    method = null;
                }
                this._preHandler = method;
            }
            // The getter may return null or another type; only a real UncaughtExceptionHandler
            // receives the current thread and the exception.
            Object result = method != null ? method.invoke(null, new Object[0]) : null;
            if (result instanceof Thread.UncaughtExceptionHandler) {
                handler = (Thread.UncaughtExceptionHandler) result;
            }
            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
