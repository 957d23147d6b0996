package app.shape;

/** A corner size. */
public interface Dimension {
}
