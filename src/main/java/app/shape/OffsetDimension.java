package app.shape;

/** Another size moved by {@code offset}. */
public final class OffsetDimension implements Dimension {
    public final float offset;
    public final Dimension other;

    public OffsetDimension(float offset, Dimension other) {
        this.offset = offset;
        this.other = other;
    }
}
