// Stand-in for the runtime checks that throw: a failed state check, a null non-null parameter.
package androidx.fragment.app;

public final class q_2 {
    public static void d(String message) {
        throw new IllegalStateException(message);
    }

    public static void l(String parameterName) {
        throw new NullPointerException("Parameter " + parameterName + " must not be null");
    }
}
