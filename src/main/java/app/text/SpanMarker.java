package app.text;

/** Flags a text filter sets on the span it rejected. */
public final class SpanMarker {
    public int flags;
}
