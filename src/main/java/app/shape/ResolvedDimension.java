package app.shape;

/** A size already in pixels, which an offset leaves alone. */
public final class ResolvedDimension implements Dimension {
}
