package app.collections;

/**
 * A map kept in parallel arrays. Slots 0..length-1 are in use, keys.length is the capacity, and a
 * negative presence marks a removed slot. modCount changes with every structural change.
 */
public final class ArrayBackedMap {
    public Object[] keys;
    /** Null until the first value is written. */
    public Object[] values;
    public int[] presence;
    public int length;
    public int modCount;
    public boolean isReadOnly;

    public ArrayBackedMap(Object[] keys, Object[] values, int length) {
        this.keys = keys;
        this.values = values;
        this.presence = new int[keys.length];
        this.length = length;
    }

    public void checkMutable() {
        if (isReadOnly) {
            throw new UnsupportedOperationException();
        }
    }
}
