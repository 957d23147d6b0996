/*
 * Filters lazily: each iterator() call starts a fresh SequenceIterator that keeps the items whose
 * predicate result equals sendWhen, so passing false selects the items the predicate rejects.
 */
package sequences;

import java.util.Iterator;

import predicate.BooleanPredicate;

/** The values of a sequence whose predicate result equals {@code sendWhen}. */
public final class FilterSequence implements Iterable {
    public final Iterable source;
    public final boolean sendWhen;
    public final BooleanPredicate predicate;

    public FilterSequence(Iterable source, boolean sendWhen, BooleanPredicate predicate) {
        this.source = source;
        this.sendWhen = sendWhen;
        this.predicate = predicate;
    }

    @Override
    public Iterator iterator() {
        return new SequenceIterator(this);
    }
}
