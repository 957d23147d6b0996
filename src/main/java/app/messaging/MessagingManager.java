/*
 * Connects push messaging to the app's script callbacks. Construction ensures a "default"
 * notification channel, sets enabled from whether any app is registered in FirebaseAppRegistry,
 * schedules a startup task when enabled, and registers an FcmEventReceiver for this manager.
 * Events are queued in FcmStore by type and drained either to a newly added listener or, through
 * dispatchPendingEvents, to every listener while in the foreground. handleIntent turns an
 * opened-notification intent into a queued notification_opened event, and the permission methods
 * cover POST_NOTIFICATIONS on API 33 and later.
 */
package app.messaging;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.g0_2;
import androidx.lifecycle.j0_2;
import androidx.lifecycle.Lifecycle;

import com.google.firebase.messaging.RemoteMessage;

import app.result.PermissionLauncher;

import app.compat.ColorStateListCompat;
import notifications.NotificationPoster;

import app.receiver.FcmEventReceiver;

import app.core.JsCallbackRunnable;

import app.resources.DrawableResources;
import app.firebase.FirebaseAppRegistry;

import app.core.ActivityHost;

import app.config.MessagingConfig;

import app.callbacks.PermissionCallback;

import app.text.TopicPatterns;

import util.CompatHelper;

import app.checks.ContextKeyMatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles push permission checks/requests, topic name validation and
 * notification listener dispatch.
 */
public final class MessagingManager {

    public final Context context;
    public final MessagingConfig config;
    /**
     * True only when FirebaseAppRegistry held at least one instance at construction; never updated
     * afterwards.
     */
    public final boolean enabled;

    /**
     * Listener callback ids per event type; LinkedHashSet ignores duplicate ids and keeps
     * registration order.
     */
    public final LinkedHashSet<String> tokenRefreshListeners = new LinkedHashSet<>();
    public final LinkedHashSet<String> notificationReceivedListeners = new LinkedHashSet<>();
    public final LinkedHashSet<String> notificationOpenedListeners = new LinkedHashSet<>();

    /** Runs background messaging work on a single thread. */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public PermissionLauncher permissionLauncher;
    public Activity activity;
    /**
     * dispatchPendingEvents delivers nothing unless foreground is true and activity is non-null,
     * not finishing and not destroyed.
     */
    public boolean foreground;
    /**
     * Message id of the last handled open, checked in memory before the persisted check in
     * FcmStore.
     */
    public String lastOpenedMessageId;
    public String pendingPermission;
    public PermissionCallback permissionCallback;

    public MessagingManager(Context context, MessagingConfig config) {
        this.context = context;
        this.config = config;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created only when absent, so later constructions leave an existing
        // "default" channel as it is.
        if (notificationManager.getNotificationChannel("default") == null) {
            NotificationChannel channel = new NotificationChannel(
                    "default",
                    "Notifications",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }

        List<?> apps;
        // The registry values are copied while holding its lock, so the emptiness test works on a
        // consistent snapshot.
        synchronized (FirebaseAppRegistry.lock) {
            apps = new ArrayList<>(FirebaseAppRegistry.instances.values());
        }
        enabled = !apps.isEmpty();
        if (!enabled) {
            Log.e(
                    "FirebaseMessagingManager",
                    "Firebase is not initialized. Add google-services.json to the app module and apply the com.google.gms.google-services Gradle plugin.");
        } else {
            // Startup task for this manager, run off the calling thread.
            executor.execute(new g0_2(17, this));
        }

        // RECEIVER_NOT_EXPORTED keeps other apps from sending broadcasts to this receiver.
        ColorStateListCompat.registerReceiver(
                context,
                new FcmEventReceiver(this),
                new IntentFilter("co.vellador.android.plugins.firebasemessaging.FCM_EVENT"),
                Context.RECEIVER_NOT_EXPORTED);
    }

    public boolean ensureEnabled(Activity activity, String callbackId) {
        // Callers must stop when this returns false; the error callback with code 1 has already
        // been sent.
        if (enabled) return true;
        FcmStore.sendErrorCallbackForCode(activity, callbackId, 1);
        return false;
    }

    public static final TopicPatterns topicPattern = new TopicPatterns();

    public static boolean validateTopic(Activity activity, String topic, String callbackId) {
        // matches() needs the whole topic to fit the pattern, not just part of it; on failure
        // error code 8 is sent with the offending name.
        if (topicPattern.pattern.matcher(topic).matches()) return true;
        FcmStore.sendErrorCallback(activity, callbackId, 8,
                "invalid topic name '" + topic + "' — must match [a-zA-Z0-9-_.~%]+");
        return false;
    }

    // ────────────────────────────────────────────────
    // Notification listeners
    // ────────────────────────────────────────────────

    public void addListener(Activity activity, LinkedHashSet<String> targetSet, String eventType, String listenerId) {
        // A missing id is only logged; the listener is not added and no pending events are taken.
        if (listenerId == null || listenerId.length() == 0) {
            Log.w("FirebaseMessagingManager", "addListener: missing listenerId for " + eventType);
            return;
        }
        targetSet.add(listenerId);
        // Events of this type already queued are taken from the store and delivered to this new
        // listener only, not to others in the set.
        List<JSONObject> pending = FcmStore.instance.takePendingEvents(context, eventType);
        Iterator<JSONObject> pendingIterator = pending.iterator();
        while (pendingIterator.hasNext()) {
            deliverCallback(activity, listenerId, pendingIterator.next());
        }
    }

    private void deliverCallback(Activity activity, String callbackId, JSONObject payload) {
        if (callbackId == null || callbackId.length() == 0) {
            return;
        }
        String script = DrawableResources.buildCallbackScript(callbackId, payload);
        // Delivery happens only when the activity is an ActivityHost; for any other activity the
        // built script is discarded.
        if (activity instanceof ActivityHost) {
            activity.runOnUiThread(new JsCallbackRunnable(activity, script, 1));
        }
    }

    public void dispatchPendingEvents() {
        if (!foreground) return;
        Activity current = activity;
        if (current == null || current.isFinishing() || current.isDestroyed()) return;

        notifyListeners(current, "token_refreshed", tokenRefreshListeners);
        notifyListeners(current, "notification_received", notificationReceivedListeners);
        notifyListeners(current, "notification_opened", notificationOpenedListeners);
    }

    public void notifyListeners(Activity activity, String eventType, LinkedHashSet<String> listeners) {
        // With no listeners, takePendingEvents is not called, leaving the queue to a later
        // addListener or dispatch.
        if (listeners.isEmpty()) return;
        List<JSONObject> pending = FcmStore.instance.takePendingEvents(context, eventType);
        Iterator<JSONObject> pendingIterator = pending.iterator();
        while (pendingIterator.hasNext()) {
            JSONObject payload = pendingIterator.next();
            Iterator<String> listenerIterator = listeners.iterator();
            while (listenerIterator.hasNext()) {
                // Each payload goes to every listener in order; 2 payloads and 3 listeners give 6
                // deliveries.
                deliverCallback(activity, listenerIterator.next(), payload);
            }
        }
    }

    public void handleIntent(Intent intent) {
        FcmPayload payload = null;
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String medianJson = extras.getString("median_fcm_payload");
                if (medianJson != null) {
                    try {
                        // The median_fcm_payload JSON extra is tried first; a parse failure is
                        // logged and falls through to the RemoteMessage path.
                        payload = CompatHelper.parseJsonMessage(new JSONObject(medianJson));
                    } catch (JSONException e) {
                        Log.e("FcmPayload", "could not parse median_fcm_payload", e);
                    }
                }
                if (payload == null) {
                    String messageId = extras.getString("google.message_id");
                    // Only extras carrying google.message_id are treated as a message; a null
                    // intent or missing extras leaves payload null and nothing happens.
                    if (messageId != null) {
                        payload = CompatHelper.parseRemoteMessage(new RemoteMessage(extras));
                    }
                }
            }
        }

        // An open is handled once: the id must differ from the in-memory last id, and FcmStore
        // must not report it as an opened duplicate.
        if (payload != null && !ContextKeyMatcher.areEqual(payload.messageId, lastOpenedMessageId)
                && !FcmStore.instance.isOpenedDuplicate(context, payload.messageId)) {
            // Recorded in memory and in the store before dispatch, so a repeated intent for the
            // same message is skipped.
            lastOpenedMessageId = payload.messageId;
            FcmStore.instance.saveLastOpenedMessageId(context, payload.messageId);
            if (intent != null) {
                String targetUrl = intent.getStringExtra("targetUrl");
                // An existing non-empty targetUrl on the intent wins; the payload's URL is copied
                // only when the intent lacks one.
                if ((targetUrl == null || targetUrl.length() == 0) && payload.targetUrl != null) {
                    intent.putExtra("targetUrl", payload.targetUrl);
                }
            }
            NotificationPoster poster = new NotificationPoster(context);
            // Cancels the posted notification with a null tag and the payload's notificationId.
            poster.manager.cancel(null, payload.notificationId);
            // Whether the app process is at least STARTED.
            boolean isForeground = j0_2.o.l.h_2.compareTo(Lifecycle.State.STARTED) >= 0;
            JSONObject openedPayload;
            try {
                openedPayload = payload.toJson().put("foreground", isForeground);
            } catch (JSONException e) {
                throw rethrowUnchecked(e);
            }
            try { FcmStore.instance.addPendingEvent(context, "notification_opened", openedPayload); } catch (JSONException e) { throw rethrowUnchecked(e); }
            // Delivered at once when in the foreground; otherwise the event waits in the queue.
            dispatchPendingEvents();
        }
    }

    // ────────────────────────────────────────────────
    // Permission
    // ────────────────────────────────────────────────

    public boolean needsPermissionRequest() {
        if (Build.VERSION.SDK_INT < 33) return false;
        // Below API 33 there is no runtime grant, so this returns false; otherwise it returns true
        // unless checkPermission returns 0.
        return ColorStateListCompat.checkPermission(context, "android.permission.POST_NOTIFICATIONS") != 0;
    }

    public String getPermissionStatus(Activity activity, boolean granted) {
        if (granted) return "granted";
        if (Build.VERSION.SDK_INT < 33) return "denied";
        boolean rationale = ColorStateListCompat.shouldShowRationale(activity, "android.permission.POST_NOTIFICATIONS");
        boolean wasBlocked = FcmStore.isPermissionBlocked(context);
        // E.g. no rationale and a recorded block give "denied"; a rationale, or no recorded block,
        // gives "not-determined".
        return (!rationale && wasBlocked) ? "denied" : "not-determined";
    }

    public void requestPermission(String callbackId, FcmActionCallback callback) {
        if (Build.VERSION.SDK_INT < 33) {
            // Pre-33 devices are reported granted at once and nothing is stored.
            if (callback != null) callback.invoke(true);
            return;
        }
        // Callback and id are kept in fields before launching; with no permissionLauncher the
        // request is only recorded.
        this.permissionCallback = callback;
        this.pendingPermission = callbackId;
        PermissionLauncher launcher = permissionLauncher;
        if (launcher != null) {
            launcher.launch("android.permission.POST_NOTIFICATIONS");
        }
    }

    // Rethrows a checked exception as is, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call, so checked-exception rules don't apply;
        // callers write throw rethrowUnchecked(e) so the flow still ends in a throw.
        throw (T) thrown;
    }

}
