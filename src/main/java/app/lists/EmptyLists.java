/*
 * Holds one shared immutable empty list; adding to it throws UnsupportedOperationException.
 */
package app.lists;

import java.util.Collections;
import java.util.List;

public final class EmptyLists {
    public static final List EMPTY_LIST = Collections.emptyList();
}
