/*
 * One iterator class serves entry, key and value traversal of an ArrayBackedMap, chosen by kind.
 * It captures the map's modCount at construction. On each next it calls checkModCount,
 * bounds-checks the cursor index against map.length, advances index and records the slot in
 * lastReturned. It then calls the inherited moveToNext before returning the element.
 */
package app.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

import app.iteration.MapCursor;

import app.markers.KotlinIteratorMarker;

public final class HashMapIterator extends MapCursor implements Iterator, KotlinIteratorMarker {
    /** 0 yields entries, 1 yields keys, anything else yields values. */
    public final int kind;

    public HashMapIterator(ArrayBackedMap map, int kind) {
        super(0);
        this.kind = kind;
        this.collection = map;
        // -1 means no element has been returned yet.
        this.lastReturned = -1;
        this.expectedModCount = map.modCount;
        // Called once here so the cursor is positioned before the first next.
        moveToNext();
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.kind) {
            case 0:
                checkModCount();
                int entryIndex = this.index;
                ArrayBackedMap entryMap = (ArrayBackedMap) this.collection;
                // An index at or past map.length means iteration is exhausted, so next throws
                // NoSuchElementException instead of reading past length.
                if (entryIndex >= entryMap.length) {
                    throw new NoSuchElementException();
                }
                this.index = entryIndex + 1;
                this.lastReturned = entryIndex;
                // A live view of slot entryIndex rather than a copy. It stays usable only while the
                // map's modCount is unchanged.
                HashMapEntry entry = new HashMapEntry(entryMap, entryIndex);
                moveToNext();
                return entry;
            case 1:
                checkModCount();
                int keyIndex = this.index;
                ArrayBackedMap keyMap = (ArrayBackedMap) this.collection;
                if (keyIndex >= keyMap.length) {
                    throw new NoSuchElementException();
                }
                this.index = keyIndex + 1;
                this.lastReturned = keyIndex;
                Object key = keyMap.keys[keyIndex];
                moveToNext();
                return key;
            default:
                checkModCount();
                int valueIndex = this.index;
                ArrayBackedMap valueMap = (ArrayBackedMap) this.collection;
                if (valueIndex >= valueMap.length) {
                    throw new NoSuchElementException();
                }
                this.index = valueIndex + 1;
                this.lastReturned = valueIndex;
                Object[] values = valueMap.values;
                // Throws NullPointerException if the map has no values array; lastReturned equals
                // valueIndex at this point.
                values.getClass();
                Object value = values[this.lastReturned];
                moveToNext();
                return value;
        }
    }
}
