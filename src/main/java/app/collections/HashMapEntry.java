/*
 * A Map.Entry view onto one slot of an ArrayBackedMap, reading the key from map.keys and the value
 * from map.values at a fixed index. It records the map's modCount when it is created. getKey,
 * getValue and setValue first call checkNotModified, so any change to the map afterwards makes
 * them throw ConcurrentModificationException. The same goes for equals, hashCode and toString,
 * which read through getKey and getValue.
 */
package app.collections;

import java.util.ConcurrentModificationException;
import java.util.Map;

import errors.LogHelper;

import app.checks.ContextKeyMatcher;

import app.markers.KotlinIteratorMarker;

public final class HashMapEntry implements Map.Entry, KotlinIteratorMarker {
    public final ArrayBackedMap map;
    public final int index;
    /**
     * Snapshot of map.modCount taken in the constructor and never refreshed, so an entry stays
     * unusable once the map has changed.
     */
    public final int expectedModCount;

    public HashMapEntry(ArrayBackedMap map, int index) {
        this.map = map;
        this.index = index;
        this.expectedModCount = map.modCount;
    }

    public final void checkNotModified() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException("The backing map has been modified after this entry was obtained.");
        }
    }

    @Override // java.util.Map.Entry
    public final boolean equals(Object obj) {
        // Any non-entry, including null, is unequal; keys and values are compared through
        // ContextKeyMatcher.areEqual.
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            if (ContextKeyMatcher.areEqual(entry.getKey(), getKey()) && ContextKeyMatcher.areEqual(entry.getValue(), getValue())) {
                return true;
            }
        }
        return false;
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        checkNotModified();
        return this.map.keys[this.index];
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        checkNotModified();
        Object[] values = this.map.values;
        // getClass() throws NullPointerException when the map has no values array yet.
        values.getClass();
        return values[this.index];
    }

    @Override // java.util.Map.Entry
    public final int hashCode() {
        Object key = getKey();
        // A null key or value counts as 0; e.g. key hash 5 and value hash 3 give 5 ^ 3 = 6.
        int hashCode = key != null ? key.hashCode() : 0;
        Object value = getValue();
        return hashCode ^ (value != null ? value.hashCode() : 0);
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object value) {
        checkNotModified();
        ArrayBackedMap map = this.map;
        map.checkMutable();
        Object[] values = map.values;
        // The values array is allocated on the first write, sized to keys.length so every key slot
        // has a matching value slot.
        if (values == null) {
            int length = map.keys.length;
            if (length < 0) {
                LogHelper.fail("capacity must be non-negative.");
                return null;
            }
            values = new Object[length];
            map.values = values;
        }
        int index = this.index;
        Object previous = values[index];
        values[index] = value;
        return previous;
    }

    @Override
    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
