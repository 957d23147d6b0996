package app.core;

import app.prefs.MutablePreferences;
import app.prefs.PreferenceKey;

public final class PreferenceUtils {
    /** The value stored under key, or fallback when there is none. */
    public static Object getOrDefault(MutablePreferences preferences, PreferenceKey key, Object fallback) {
        Object value = preferences.asMap().get(key);
        return value != null ? value : fallback;
    }
}
