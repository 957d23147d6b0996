// Stand-in for the JSON encoder's configuration: the encoders by class and how nulls are written.
package q4;

import java.util.Map;
import java.util.function.Function;

public final class d_2 {
    /** Object encoders: turn an object into a Map of its fields. */
    public final Map<Class<?>, Function<Object, Object>> a;
    /** Value encoders: turn an object into its value, written as a string. */
    public final Map<Class<?>, Function<Object, Object>> b;
    /** Used for classes with no encoder; null fails those with {@link o4.b_2}. */
    public final Function<Object, Object> c;
    /** Leave out map entries whose value is null. */
    public final boolean d;

    public d_2(Map<Class<?>, Function<Object, Object>> a, Map<Class<?>, Function<Object, Object>> b,
            Function<Object, Object> c, boolean d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
