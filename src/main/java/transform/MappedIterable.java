/*
 * Maps lazily: each iterator() call opens a new source iterator and runs the mapper once per
 * next(), so every walk maps the items again and hasNext never invokes the mapper.
 */
package transform;

import java.util.Iterator;

import json.JsonMapper;

/** The values of a sequence, each mapped by the mapper as it is read. */
public final class MappedIterable implements Iterable {
    public final Iterable source;
    public final JsonMapper mapper;

    public MappedIterable(Iterable source, JsonMapper mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public Iterator iterator() {
        Iterator iterator = source.iterator();
        return new Iterator() {
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public Object next() {
                return mapper.invoke(iterator.next());
            }
        };
    }
}
