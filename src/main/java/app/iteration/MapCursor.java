package app.iteration;

import app.collections.ArrayBackedMap;

import java.util.ConcurrentModificationException;

/** Position of an iteration over an ArrayBackedMap's slots. */
public abstract class MapCursor {
    public Object collection;
    public int lastReturned;
    public int expectedModCount;
    public int index;

    public MapCursor(int index) {
        this.index = index;
    }

    /** Skips removed slots, stopping at the next live one or at length. */
    public final void moveToNext() {
        ArrayBackedMap map = (ArrayBackedMap) collection;
        while (index < map.length && map.presence[index] < 0) {
            index++;
        }
    }

    public final void checkModCount() {
        if (((ArrayBackedMap) collection).modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    public final boolean hasNext() {
        return index < ((ArrayBackedMap) collection).length;
    }
}
