package coroutines;

/** A context element; on its own it is a context holding just itself. */
public interface ContextElement extends CoroutineContext {
    ContextKey getKey();
}
