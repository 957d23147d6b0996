package app.support;

/** A pool of reusable objects; instance is the shared one. */
public final class ObjectPool {
    public static ObjectPool instance;

    public final Object[] items;

    public ObjectPool(int capacity) {
        this.items = new Object[capacity];
    }
}
