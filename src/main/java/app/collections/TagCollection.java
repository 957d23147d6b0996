package app.collections;

/** Int keys in slots 0..size-1; a negative key marks a removed slot. */
public final class TagCollection {
    public int[] keys;
    public int size;
    public int modCount;
    public boolean isReadOnly;

    public TagCollection(int[] keys) {
        this.keys = keys;
        this.size = keys.length;
    }

    /** A read-only collection refuses changes. */
    public void checkForComodification() {
        if (isReadOnly) {
            throw new UnsupportedOperationException();
        }
    }

    public void removeAt(int index) {
        keys[index] = -1;
        modCount++;
    }
}
