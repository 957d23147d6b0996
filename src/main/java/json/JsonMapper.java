package json;

import org.json.JSONObject;

import tuples.KeyValue;

/** A function over its target; kind 2 maps a key of the target JSONObject to its entry. */
public final class JsonMapper {
    public final int kind;
    public final Object target;

    public JsonMapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** The key with the entry's value as a string, or null when that is empty (the entry is dropped). */
    public Object invoke(Object key) {
        String value = ((JSONObject) target).optString((String) key);
        return value.isEmpty() ? null : new KeyValue(key, value);
    }
}
