// Stand-in for the coroutine context: a set of elements, each under its key.
package j5;

import java.util.LinkedHashMap;
import java.util.Map;

public class g_2 {
    private final Map<Object, g_2> elements = new LinkedHashMap<>();

    /** An element under key; with a null key, an empty context. */
    protected g_2(Object key) {
        if (key != null) elements.put(key, this);
    }

    /** The element under key, or null. */
    public g_2 l(Object key) {
        return elements.get(key);
    }

    /** This context plus the elements of other, which replace those under the same keys. */
    public g_2 b(g_2 other) {
        g_2 sum = new g_2(null);
        sum.elements.putAll(elements);
        sum.elements.putAll(other.elements);
        return sum;
    }
}
