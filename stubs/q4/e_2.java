// Stand-in for the JSON encoder's writer: writes objects through the configured encoders.
package q4;

import android.util.JsonWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.function.Function;

public final class e_2 {
    public final JsonWriter b;
    private final Map<Class<?>, Function<Object, Object>> objectEncoders;
    private final Map<Class<?>, Function<Object, Object>> valueEncoders;
    private final Function<Object, Object> fallback;
    private final boolean ignoreNulls;

    public e_2(Writer writer, Map<Class<?>, Function<Object, Object>> a, Map<Class<?>, Function<Object, Object>> b,
            Function<Object, Object> c, boolean d) {
        this.b = new JsonWriter(writer);
        this.objectEncoders = a;
        this.valueEncoders = b;
        this.fallback = c;
        this.ignoreNulls = d;
    }

    /** Writes the object: JSON values, maps and iterables as they are, other classes through their encoder. */
    public e_2 f(Object o) throws IOException, o4.b_2 {
        if (o == null) {
            b.nullValue();
        } else if (o instanceof String) {
            b.value((String) o);
        } else if (o instanceof Number) {
            b.value((Number) o);
        } else if (o instanceof Boolean) {
            b.value((Boolean) o);
        } else if (o instanceof Map) {
            b.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) o).entrySet()) {
                if (entry.getValue() != null || !ignoreNulls) {
                    // Any key becomes String.valueOf here; the Firebase encoder fails a non-String
                    // map key with an encoding exception.
                    b.name(String.valueOf(entry.getKey()));
                    f(entry.getValue());
                }
            }
            b.endObject();
        } else if (o instanceof Iterable) {
            b.beginArray();
            for (Object item : (Iterable<?>) o) {
                f(item);
            }
            b.endArray();
        } else if (objectEncoders.containsKey(o.getClass())) {
            f(objectEncoders.get(o.getClass()).apply(o));
        } else if (valueEncoders.containsKey(o.getClass())) {
            b.value(String.valueOf(valueEncoders.get(o.getClass()).apply(o)));
        } else if (fallback != null) {
            f(fallback.apply(o));
        } else {
            throw new o4.b_2("Couldn't find encoder for type " + o.getClass().getCanonicalName());
        }
        return this;
    }

    /** Ends the document: hands all that was written on to the underlying writer. */
    public void h() throws IOException {
        b.flush();
    }
}
