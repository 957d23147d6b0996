/*
 * Argument checks that throw IllegalArgumentException on failure. checkNonNegative returns its
 * input so it can be used inline; checkNonNegative(0) gives 0.
 */
package app.checks;

public final class Preconditions {
    public static int checkNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }

    public static void checkArgument(String message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
