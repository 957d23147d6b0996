package sequences;

import java.util.Iterator;

/** A sequence that can be walked once, as the iterator under it can. */
public final class IteratorAdapter implements Iterable {
    private Iterable source;

    public IteratorAdapter(Iterable source) {
        this.source = source;
    }

    @Override
    public synchronized Iterator iterator() {
        if (source == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        Iterator iterator = source.iterator();
        source = null;
        return iterator;
    }
}
