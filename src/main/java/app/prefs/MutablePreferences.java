/*
 * Wraps SharedPreferences. asMap copies every stored entry into a new insertion-ordered map keyed
 * by PreferenceKey, so changes to that map never reach storage, and set writes a single key.
 */
package app.prefs;

import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Preferences that can be read as a map and written key by key (Long, String or Set of String values). */
public final class MutablePreferences {
    public final SharedPreferences prefs;

    public MutablePreferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public Map<PreferenceKey, Object> asMap() {
        Map<PreferenceKey, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            map.put(new PreferenceKey(entry.getKey()), entry.getValue());
        }
        return map;
    }

    public void set(PreferenceKey key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Long) {
            editor.putLong(key.name, (Long) value);
        } else if (value instanceof String) {
            editor.putString(key.name, (String) value);
        } else {
            editor.putStringSet(key.name, (Set<String>) value);
        }
        // commit writes synchronously, blocking the calling thread until storage is updated.
        editor.commit();
    }
}
