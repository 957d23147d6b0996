package coroutines;

/** The key a context element is stored under. */
public interface ContextKey {
}
