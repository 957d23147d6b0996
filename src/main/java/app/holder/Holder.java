package app.holder;

/**
 * Holds one object for the role that {@code kind} names: 0 for a plain value (a view, a content
 * info), 24 for a context provider handed on through the component graph.
 */
public final class Holder {
    public final int kind;
    public final Object value;

    public Holder(Object value) {
        this(0, value);
    }

    public Holder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
