package collections;

import java.util.Iterator;

/** Kind 2: an iterator seen as a sequence that hands out that iterator. */
public final class IteratorWrapper implements Iterable {
    public final int kind;
    public final Iterator iterator;

    public IteratorWrapper(int kind, Iterator iterator) {
        this.kind = kind;
        this.iterator = iterator;
    }

    @Override
    public Iterator iterator() {
        return iterator;
    }
}
