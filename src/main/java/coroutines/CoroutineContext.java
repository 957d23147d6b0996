package coroutines;

/** A coroutine context: a set of elements, each under its own key. */
public interface CoroutineContext {
}
