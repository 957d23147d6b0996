package app.support;

import android.content.Context;

import app.messaging.FcmActionCallback;
import app.prefs.MutablePreferences;
import app.prefs.PreferenceKey;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Entries kept in named sets, at most 30 in all (FcmActionCallback kind 3 drops the smallest),
 * with their count and the last entry added.
 */
public final class TopicPreferences {
    public static final PreferenceKey COUNT_KEY = new PreferenceKey("entry_count");
    public static final PreferenceKey LAST_ENTRY_KEY = new PreferenceKey("last_entry");

    public final MutablePreferences preferences;

    public TopicPreferences(Context context) {
        preferences = new MutablePreferences(context.getSharedPreferences("topic_preferences", Context.MODE_PRIVATE));
    }

    /** Adds entry to the set named keyName. */
    public synchronized void add(String entry, String keyName) {
        new FcmActionCallback(this, entry, keyName, new PreferenceKey(keyName)).invoke(preferences);
    }

    /** The key of the set that holds entry, or null. */
    public static PreferenceKey findKeyFor(MutablePreferences preferences, String entry) {
        for (Map.Entry<PreferenceKey, Object> item : preferences.asMap().entrySet()) {
            if (item.getValue() instanceof Set && ((Set) item.getValue()).contains(entry)) {
                return item.getKey();
            }
        }
        return null;
    }

    /** Takes entry out of every set that holds it. */
    public static void removeEntry(MutablePreferences preferences, String entry) {
        for (Map.Entry<PreferenceKey, Object> item : preferences.asMap().entrySet()) {
            if (item.getValue() instanceof Set && ((Set) item.getValue()).contains(entry)) {
                Set<String> rest = new HashSet<>((Set<String>) item.getValue());
                rest.remove(entry);
                preferences.set(item.getKey(), rest);
            }
        }
    }
}
