package graphics;

/** One command of SVG-style path data: its letter and the numbers after it. */
public final class PathSegment {
    public final char type;
    public final float[] params;

    public PathSegment(char type, float[] params) {
        this.type = type;
        this.params = params;
    }
}
