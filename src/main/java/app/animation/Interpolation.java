package app.animation;

public final class Interpolation {
    /** The value at fraction of the way from start to end, rounded. */
    public static int lerp(int start, int end, float fraction) {
        return start + Math.round(fraction * (end - start));
    }
}
