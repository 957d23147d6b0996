package app.lists;

import java.util.Collection;

public final class ListUtils {
    /** The size of a collection, else 10: a starting capacity for a list built from it. */
    public static int sizeOrDefault(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }
}
