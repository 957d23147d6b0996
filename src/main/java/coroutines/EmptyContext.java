/*
 * A single shared context; the private constructor leaves INSTANCE as the only one.
 */
package coroutines;

/** The context without elements. */
public final class EmptyContext implements CoroutineContext {
    public static final EmptyContext INSTANCE = new EmptyContext();

    private EmptyContext() {
    }
}
