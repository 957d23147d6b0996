package app.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

import app.iteration.MapCursor;

import app.markers.KotlinIteratorMarker;

/**
 * Iterates over an ArrayBackedMap by slot index. Construction records modCount and advances with
 * moveToNext.
 */
public final class HashMapIterator extends MapCursor implements Iterator, KotlinIteratorMarker {
    /** 0 yields entries, 1 yields keys, anything else yields values. */
    public final int kind;

    public HashMapIterator(ArrayBackedMap map, int kind) {
        super(0);
        this.kind = kind;
        this.collection = map;
        // -1 means nothing has been returned yet.
        this.lastReturned = -1;
        this.expectedModCount = map.modCount;
        moveToNext();
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.kind) {
            case 0:
                // Throws if the map changed since this iterator was created, before any slot is
                // read.
                checkModCount();
                int i = this.index;
                ArrayBackedMap map = (ArrayBackedMap) this.collection;
                // An index at or past length means there are no more elements.
                if (i >= map.length) {
                    throw new NoSuchElementException();
                }
                this.index = i + 1;
                this.lastReturned = i;
                // A live view of slot i rather than a copy. It stays usable only while the map's
                // modCount is unchanged.
                HashMapEntry entry = new HashMapEntry(map, i);
                moveToNext();
                return entry;
            case 1:
                checkModCount();
                int i2 = this.index;
                ArrayBackedMap map2 = (ArrayBackedMap) this.collection;
                if (i2 >= map2.length) {
                    throw new NoSuchElementException();
                }
                this.index = i2 + 1;
                this.lastReturned = i2;
                Object key = map2.keys[i2];
                moveToNext();
                return key;
            default:
                checkModCount();
                int i3 = this.index;
                ArrayBackedMap map3 = (ArrayBackedMap) this.collection;
                if (i3 >= map3.length) {
                    throw new NoSuchElementException();
                }
                this.index = i3 + 1;
                this.lastReturned = i3;
                Object[] values = map3.values;
                // Throws NullPointerException when the values array was never allocated.
                values.getClass();
                Object value = values[this.lastReturned];
                moveToNext();
                return value;
        }
    }
}
