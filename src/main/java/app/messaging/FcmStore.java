/*
 * Besides the values in the class comment, the same prefs file holds a permission flag and the id
 * of the last opened message. readJsonArray turns any missing or unparsable array string into an
 * empty array, so readers never get null. The synchronized methods lock the shared instance, and
 * callers lock that same object around multi-step edits and around the unsynchronized saveTopics.
 * Error replies to the page are also built here and posted to the UI thread.
 */
package app.messaging;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.datastore.preferences.protobuf.o_2;

import app.core.JsCallbackRunnable;

import app.resources.DrawableResources;

import app.lists.EmptyLists;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.CompatHelper;

import ranges.IntRange;
import app.ranges.IntRangeIterator;

import app.checks.ContextKeyMatcher;

import app.core.ActivityHost;

/**
 * Plugin state for FCM, kept in a single prefs file: the registration token, the subscribed
 * topics (JSON array of strings) and a queue of pending events (JSON array, at most 20 entries).
 */
public final class FcmStore {
    /**
     * The single shared store; FcmActionCallback and TopicCompleteListener synchronize on this
     * same object.
     */
    public static final FcmStore instance = new FcmStore();

    /**
     * A missing key gives an empty array; an unparsable value is logged and also read as empty,
     * while the stored string stays until the next write replaces it.
     */
    public static JSONArray readJsonArray(Context context, String key) {
        String stored = context.getApplicationContext().getSharedPreferences("median_firebase_messaging", Context.MODE_PRIVATE).getString(key, null);
        if (stored == null) {
            return new JSONArray();
        } else {
            try {
                return new JSONArray(stored);
            } catch (JSONException exception) {
                Log.e("FcmStore", "corrupt value for " + key + ", resetting", exception);
                return new JSONArray();
            }
        }
    }

    public final synchronized String getRegistrationToken(Context context) {
        String token = context.getApplicationContext().getSharedPreferences("median_firebase_messaging", Context.MODE_PRIVATE).getString("registration_token", null);
        // An empty stored string is reported as null, so callers need only one check.
        return token != null && token.length() > 0 ? token : null;
    }

    public final synchronized void saveRegistrationToken(Context context, String token) {
        token.getClass();
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("median_firebase_messaging", Context.MODE_PRIVATE);
        preferences.getClass();
        SharedPreferences.Editor editor = preferences.edit();
        editor.getClass();
        editor.putString("registration_token", token);
        // commit writes synchronously, so the token is on disk before the caller replies to the
        // page.
        editor.commit();
    }

    public final synchronized ArrayList getTopics(Context context) {
        context.getClass();
        JSONArray stored = readJsonArray(context, "topics");
        // Indexes come from createIntRange over the array length; optString yields an empty string
        // where there is no value, and empty strings are dropped below, so blank entries never
        // reach the caller.
        IntRange range = CompatHelper.createIntRange(0, stored.length());
        ArrayList topics = new ArrayList();
        Iterator iterator = range.iterator();

        while(((IntRangeIterator)iterator).hasNext) {
            String topic = stored.optString(((IntRangeIterator)iterator).nextInt());
            if (topic.length() <= 0) {
                topic = null;
            }

            if (topic != null) {
                topics.add(topic);
            }
        }

        return topics;
    }

    /**
     * Not synchronized itself; TopicCompleteListener holds the FcmStore.instance lock around its
     * read, change and call here. apply writes to disk asynchronously.
     */
    public static void saveTopics(Context context, ArrayList topics) {
        JSONArray array = new JSONArray();
        Iterator iterator = topics.iterator();

        while(iterator.hasNext()) {
            // Each element is cast to String, so a non-String item throws ClassCastException.
            array.put((String)iterator.next());
        }

        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("median_firebase_messaging", Context.MODE_PRIVATE);
        preferences.getClass();
        SharedPreferences.Editor editor = preferences.edit();
        editor.getClass();
        editor.putString("topics", array.toString());
        editor.apply();
    }

    public static void sendErrorCallbackForCode(Activity activity, String callbackId, int code) {
        // The message text passed on is o_2.i(code).
        sendErrorCallback(activity, callbackId, code, o_2.i(code));
    }

    public static void sendErrorCallback(Activity activity, String callbackId, int code, String message) {
        activity.getClass();
        // A code of 0 is rejected: throw null raises NullPointerException before any reply is
        // built.
        if (code == 0) {
            throw null;
        } else {
            if (callbackId != null && callbackId.length() != 0) {
                try {
                    // The reply has the shape {success: false, error: {code, message}}, with the
                    // code passed through o_2.j first.
                    JSONObject error = new JSONObject()
                            .put("code", o_2.j(code))
                            .put("message", message);
                    String script = DrawableResources.buildCallbackScript(callbackId, new JSONObject().put("success", false).put("error", error));
                    if (activity instanceof ActivityHost) {
                        activity.runOnUiThread(new JsCallbackRunnable(activity, script, 1));
                    }
                } catch (JSONException exception) {
                    Log.e("PluginUtils", "sendErrorCallback: ", exception);
                }
            }
        }
    }

    /**
     * Appends {event, payload} and keeps only the newest 20. Example: with 20 stored, the new
     * event makes 21, so dropped is 1 and indexes 1 to 20 are copied, losing the oldest.
     */
    public final synchronized void addPendingEvent(Context context, String event, JSONObject payload) throws JSONException {
        JSONArray events = readJsonArray(context, "pending_events");
        events.put(new JSONObject()
                .put("event", event)
                .put("payload", payload));
        JSONArray kept = events;
        if (events.length() > 20) {
            int dropped = events.length() - 20;
            Log.w("FcmStore", "pending event queue full, dropping " + dropped + " oldest");
            kept = new JSONArray();
            int length = events.length();

            for(int index = dropped; index < length; ++index) {
                kept.put(events.get(index));
            }
        }

        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("median_firebase_messaging", Context.MODE_PRIVATE);
        preferences.getClass();
        SharedPreferences.Editor editor = preferences.edit();
        editor.getClass();
        editor.putString("pending_events", kept.toString());
        // commit rather than apply, so the queued event is on disk before the method returns.
        editor.commit();
    }

    /**
     * Removes and returns the payloads queued under the given event name in queue order, leaving
     * other events queued.
     */
    public final synchronized List takePendingEvents(Context context, String event) {
        JSONArray events = readJsonArray(context, "pending_events");
        if (events.length() == 0) {
            return EmptyLists.EMPTY_LIST;
        } else {
            ArrayList taken = new ArrayList();
            JSONArray remaining = new JSONArray();
            int length = events.length();

            for(int index = 0; index < length; ++index) {
                JSONObject entry = events.optJSONObject(index);
                // Non-object entries and entries without a payload object go into neither list, so
                // they are discarded whenever this call rewrites the queue; if nothing matches, no
                // write happens and they stay stored.
                if (entry != null) {
                    JSONObject payload = entry.optJSONObject("payload");
                    if (payload != null) {
                        if (ContextKeyMatcher.areEqual(entry.optString("event"), event)) {
                            taken.add(payload);
                        } else {
                            remaining.put(entry);
                        }
                    }
                }
            }

            if (taken.isEmpty()) {
                return EmptyLists.EMPTY_LIST;
            } else {
                SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("median_firebase_messaging", Context.MODE_PRIVATE);
                preferences.getClass();
                SharedPreferences.Editor editor = preferences.edit();
                editor.getClass();
                // An emptied queue removes the key instead of storing an empty array.
                if (remaining.length() == 0) {
                    editor.remove("pending_events");
                } else {
                    editor.putString("pending_events", remaining.toString());
                }

                editor.commit();
                // Returns a new ArrayList here, while both empty cases return
                // EmptyLists.EMPTY_LIST.
                return taken;
            }
        }
    }

    /** The flag DispatchCallback sets when the notification permission was refused for good. */
    public static boolean isPermissionBlocked(Context context) {
        // Not synchronized; reads false when the flag was never written.
        return context.getApplicationContext().getSharedPreferences("median_firebase_messaging", Context.MODE_PRIVATE).getBoolean("permission_blocked", false);
    }

    /** Whether messageId is the last message opened (kept across restarts). */
    public final synchronized boolean isOpenedDuplicate(Context context, String messageId) {
        // Only the most recent id is kept, so opening A, then B, then A again does not flag the
        // second A. With nothing stored the result is false, and a null messageId throws
        // NullPointerException.
        return messageId.equals(context.getApplicationContext().getSharedPreferences("median_firebase_messaging", Context.MODE_PRIVATE).getString("last_opened_message_id", null));
    }

    public final synchronized void saveLastOpenedMessageId(Context context, String messageId) {
        // commit is synchronous, so a restart right afterwards still sees this id.
        context.getApplicationContext().getSharedPreferences("median_firebase_messaging", Context.MODE_PRIVATE).edit().putString("last_opened_message_id", messageId).commit();
    }
}
