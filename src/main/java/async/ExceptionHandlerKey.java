package async;

import coroutines.ContextKey;

/** Key of the coroutine exception handler element. */
public final class ExceptionHandlerKey implements ContextKey {
    public static final ExceptionHandlerKey INSTANCE = new ExceptionHandlerKey();

    private ExceptionHandlerKey() {
    }
}
