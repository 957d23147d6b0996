/*
 * Pulls source items only as needed and caches one matching item in nextItem, with ready marking
 * it, so a single hasNext call may consume several source items.
 */
package sequences;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks a {@link FilterSequence}, looking ahead for the next value that passes. */
public final class SequenceIterator implements Iterator {
    private final FilterSequence sequence;
    private final Iterator source;
    private boolean ready;
    private Object nextItem;

    public SequenceIterator(FilterSequence sequence) {
        this.sequence = sequence;
        this.source = sequence.source.iterator();
    }

    @Override
    public boolean hasNext() {
        // Stops at the first match, so repeated hasNext calls consume nothing more until next
        // clears ready.
        while (!ready && source.hasNext()) {
            Object item = source.next();
            if (sequence.predicate.test(item) == sequence.sendWhen) {
                nextItem = item;
                ready = true;
            }
        }
        return ready;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Clearing ready makes the next hasNext look further ahead, and nulling nextItem drops the
        // iterator's reference to the returned item.
        ready = false;
        Object item = nextItem;
        nextItem = null;
        return item;
    }
}
