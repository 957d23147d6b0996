/*
 * Runs one of four follow-up steps for the messaging plugin, chosen by mode and fed the result of
 * an earlier asynchronous call. Mode 0 stores a newly received registration token and reports it
 * to the page. Mode 1 clears the stored token and topics, passes autoInitEnabled on, and reports
 * success. Mode 2 reacts to a Boolean answer by queuing a TokenRequestRunnable, and mode 3 updates
 * a counted set of entries inside a MutablePreferences. Page replies are scripts from
 * DrawableResources.buildCallbackScript posted to the UI thread, and only for a non-empty
 * callbackId and an ActivityHost activity.
 */
package app.messaging;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import app.core.PreferenceUtils;
import app.core.JsCallbackRunnable;

import app.results.UnitResult;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.PermissionCallback;

import app.prefs.PreferenceKey;
import app.prefs.MutablePreferences;

import app.support.TopicPreferences;

import app.resources.DrawableResources;

import app.core.ActivityHost;

public final class FcmActionCallback implements PermissionCallback {
    /**
     * Selects the branch in invoke; the dedicated constructors fix it at 0 or 3, and any value
     * other than 0, 1 or 2 runs the default branch.
     */
    public final int mode;
    /**
     * Holds the Activity in modes 0 to 2 but the key name String in mode 3, which is why it is
     * typed Object and cast per branch.
     */
    public final Object activity;
    /**
     * The page callback id, except in mode 3 where it holds the entry being recorded.
     */
    public final String callbackId;
    /**
     * The MessagingManager in modes 0 to 2, and the PreferenceKey of the target set in mode 3.
     */
    public final Object plugin;

    /**
     * Lets the caller pick any mode; the other two constructors fix mode at 0 and 3.
     */
    public FcmActionCallback(MessagingManager plugin, Activity activity, String callbackId, int mode) {
        this.mode = mode;
        this.plugin = plugin;
        this.activity = activity;
        this.callbackId = callbackId;
    }

    @Override
    public final Object invoke(Object result) {
        try {
            switch (this.mode) {
                case 0: {
                    Activity activity = (Activity) this.activity;
                    String callbackId = this.callbackId;
                    MessagingManager plugin = (MessagingManager) this.plugin;
                    // The result is cast to String; null or empty counts as no token and leads to
                    // error code 4 below.
                    String token = (String) result;
                    if (token != null && token.length() != 0) {
                        // Saved with a synchronous commit before replying, so a later
                        // getRegistrationToken call already sees it.
                        FcmStore.instance.saveRegistrationToken(plugin.context, token);

                        JSONObject response = new JSONObject().put("token", token);
                        // These getClass() calls only act as null checks: a null receiver throws
                        // NullPointerException, which the outer catch rethrows.
                        response.getClass();
                        activity.getClass();
                        if (callbackId != null && callbackId.length() != 0) {
                            String script = DrawableResources.buildCallbackScript(callbackId, response);
                            if (activity instanceof ActivityHost) {
                                activity.runOnUiThread(new JsCallbackRunnable(activity, script, 1));
                            }
                        }
                    } else {
                        // With no token nothing is stored and error code 4 goes to the page
                        // through FcmStore.
                        FcmStore.sendErrorCallbackForCode(activity, callbackId, 4);
                    }
                    return UnitResult.VALUE;
                }
                case 1: {
                    MessagingManager plugin = (MessagingManager) this.plugin;
                    Activity activity = (Activity) this.activity;
                    String callbackId = this.callbackId;
                    FcmStore store = FcmStore.instance;
                    Context tokenContext = plugin.context;
                    // Locking the store keeps this removal from interleaving with FcmStore's
                    // synchronized token and topic methods, which lock the same instance.
                    synchronized (store) {
                        SharedPreferences preferences = tokenContext.getApplicationContext()
                                .getSharedPreferences("median_firebase_messaging", Context.MODE_PRIVATE);
                        preferences.getClass();
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.getClass();
                        editor.remove("registration_token");
                        // commit writes synchronously, so the token is gone from disk before the
                        // success reply; the topics removal below uses apply and may reach disk
                        // later.
                        editor.commit();
                    }
                    Context topicsContext = plugin.context;
                    synchronized (store) {
                        SharedPreferences preferences = topicsContext.getApplicationContext()
                                .getSharedPreferences("median_firebase_messaging", Context.MODE_PRIVATE);
                        preferences.getClass();
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.getClass();
                        editor.remove("topics");
                        editor.apply();
                    }
                    // Passes the plugin's autoInitEnabled setting to FirebaseMessaging.c().g only
                    // after the stored state has been cleared.
                    FirebaseMessaging.c().g(plugin.config.autoInitEnabled);
                    activity.getClass();
                    if (callbackId != null && callbackId.length() != 0) {
                        try {
                            String script = DrawableResources.buildCallbackScript(callbackId, new JSONObject().put("success", true));
                            if (activity instanceof ActivityHost) {
                                activity.runOnUiThread(new JsCallbackRunnable(activity, script, 1));
                            }
                        } catch (JSONException exception) {
                            // A JSONException here is only logged, and the page then gets no
                            // reply.
                            Log.e("PluginUtils", "sendSuccessCallback: ", exception);
                        }
                    }
                    return UnitResult.VALUE;
                }
                case 2: {
                    MessagingManager plugin = (MessagingManager) this.plugin;
                    Activity activity = (Activity) this.activity;
                    String callbackId = this.callbackId;
                    // The Boolean result is unboxed, so a null result throws NullPointerException;
                    // true queues a token request on the plugin executor, false reports error code
                    // 2.
                    if ((Boolean) result) {
                        // This constructor order builds a mode 1 TokenRequestRunnable, which
                        // starts a token task and wires this class in mode 0 as its success step.
                        plugin.executor.execute(new TokenRequestRunnable(activity, callbackId, plugin));
                    } else {
                        FcmStore.sendErrorCallbackForCode(activity, callbackId, 2);
                    }
                    return UnitResult.VALUE;
                }
                default: {
                    // Mode 3 reuses the fields: callbackId is the entry, activity the name of the
                    // key it should live under, and plugin the PreferenceKey of that set.
                    String entry = this.callbackId;
                    String keyName = (String) this.activity;
                    PreferenceKey setKey = (PreferenceKey) this.plugin;
                    MutablePreferences preferences = (MutablePreferences) result;
                    Long zero = 0L;
                    PreferenceKey countKey = TopicPreferences.COUNT_KEY;
                    PreferenceKey lastKey = TopicPreferences.LAST_ENTRY_KEY;
                    String trimmedKeyName = "";
                    // Recording the same entry as last time never changes the count; the entry is
                    // only moved into setKey's set when another key currently holds it, and
                    // nothing happens when no key holds it or the holder already has keyName.
                    if (((String) PreferenceUtils.getOrDefault(preferences, lastKey, "")).equals(entry)) {
                        PreferenceKey holder = TopicPreferences.findKeyFor(preferences, entry);
                        if (holder != null && !holder.name.equals(keyName)) {
                            TopicPreferences.removeEntry(preferences, entry);
                            // A new HashSet is built and stored instead of adding to the set read
                            // back from preferences.
                            HashSet entries = new HashSet<>((Collection) PreferenceUtils.getOrDefault(preferences, setKey, new HashSet<>()));
                            entries.add(entry);
                            preferences.set(setKey, entries);
                        }
                    } else {
                        // An entry already held in a set leaves it first, so it is counted once.
                        if (TopicPreferences.findKeyFor(preferences, entry) != null) {
                            TopicPreferences.removeEntry(preferences, entry);
                            // Example: a count of 5 with the entry already stored under some key
                            // drops to 4 here, then returns to 5 once the entry is added below.
                            preferences.set(countKey, (Long) PreferenceUtils.getOrDefault(preferences, countKey, zero) - 1L);
                        }
                        long count = (Long) PreferenceUtils.getOrDefault(preferences, countKey, zero);
                        // At 30 stored entries the smallest one is dropped before adding the new one.
                        if (count + 1L == 30L) {
                            long storedCount = (Long) PreferenceUtils.getOrDefault(preferences, countKey, zero);
                            Set smallestSet = new HashSet<>();
                            String smallest = null;
                            // Scans every Set-valued preference, not only setKey's, and keeps the
                            // smallest string by compareTo together with the key name and set it
                            // came from; ties keep the first one found.
                            for (Object item : preferences.asMap().entrySet()) {
                                Map.Entry mapEntry = (Map.Entry) item;
                                if (mapEntry.getValue() instanceof Set) {
                                    Set value = (Set) mapEntry.getValue();
                                    for (String candidate : (Set<String>) value) {
                                        if (smallest != null && smallest.compareTo(candidate) <= 0) {
                                            continue;
                                        }
                                        trimmedKeyName = ((PreferenceKey) mapEntry.getKey()).name;
                                        smallestSet = value;
                                        smallest = candidate;
                                    }
                                }
                            }
                            HashSet trimmed = new HashSet<>(smallestSet);
                            trimmed.remove(smallest);
                            trimmedKeyName.getClass();
                            // The set is stored again, without the dropped string, under a fresh
                            // PreferenceKey built from the remembered key name.
                            preferences.set(new PreferenceKey(trimmedKeyName), trimmed);
                            count = storedCount - 1L;
                            preferences.set(countKey, count);
                        }
                        HashSet entries = new HashSet<>((Collection) PreferenceUtils.getOrDefault(preferences, setKey, new HashSet<>()));
                        entries.add(entry);
                        preferences.set(setKey, entries);
                        // count is the stored value, or that value minus one after trimming, so
                        // the stored count grows by exactly one for the new entry.
                        preferences.set(countKey, count + 1L);
                        // Remembering the entry makes the next call with the same entry take the
                        // first branch.
                        preferences.set(lastKey, entry);
                    }
                    // Mode 3 returns null, while the other branches return UnitResult.VALUE.
                    return null;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows any Throwable, including a checked JSONException, without wrapping it,
            // since invoke declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the mode 0 token-result callback.
     */
    public FcmActionCallback(Activity activity, String callbackId, MessagingManager plugin) {
        this.mode = 0;
        this.activity = activity;
        this.callbackId = callbackId;
        this.plugin = plugin;
    }

    /**
     * Builds the mode 3 entry-recording callback, packing its values into the fields as laid out
     * at the default branch.
     */
    public FcmActionCallback(TopicPreferences store, String entry, String keyName, PreferenceKey setKey) {
        this.mode = 3;
        this.callbackId = entry;
        this.activity = keyName;
        this.plugin = setKey;
    }

    /**
     * T is erased, so the cast is unchecked and the original Throwable propagates unchanged; the
     * RuntimeException return type lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
