/*
 * A corner size held as one float and read back unchanged through getValue.
 */
package app.shape;

public final class RelativeDimension implements Dimension {
    private final float value;

    public RelativeDimension(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
