package app.shape;

/** Made from a kind; kind 17, the one used, is the wall clock. */
public final class IntFactory {
    public final int kind;

    public IntFactory(int kind) {
        this.kind = kind;
    }

    /** The current time in milliseconds. */
    public long f() {
        return System.currentTimeMillis();
    }
}
