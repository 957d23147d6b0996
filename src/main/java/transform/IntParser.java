package transform;

public final class IntParser {
    private IntParser() {
    }

    /** The decimal int in the text, or null when it is none. */
    public static Integer parseIntOrNull(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
