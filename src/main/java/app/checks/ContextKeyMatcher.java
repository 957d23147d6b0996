package app.checks;

import java.util.Objects;

/** Null-safe equality, for values and for coroutine context keys. */
public final class ContextKeyMatcher {
    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean matches(Object key, Object other) {
        return Objects.equals(key, other);
    }
}
