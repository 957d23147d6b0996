/*
 * Tests drive the messaging plugin through the MessagingManager owned by a Robolectric
 * MainActivity, and read each reply back from the last script the WebView evaluated, so every
 * check names the callback that script must call. Tokens, topics and queued events live in the
 * FcmStore instance. Tests seed that store directly, then invoke callback, listener and runnable
 * objects the way the plugin's tasks would. Tests that change process-wide state, such as the
 * Firebase app registry or the disabled flag, put it back in finally blocks.
 */
package app.messaging;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import app.bridge.DispatchCallback;
import app.firebase.FirebaseAppRegistry;
import app.prefs.PreferenceKey;
import app.support.TopicPreferences;
import co.vellador.android.MainActivity;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The messaging plugin, run through MainActivity's MessagingManager; its WebView is the page. */
@RunWith(RobolectricTestRunner.class)
public class MessagingPluginTest {
    /**
     * Runtime permission name that requestPermission is expected to ask for, compared against the
     * shadow's record of the last request.
     */
    private static final String POST = "android.permission.POST_NOTIFICATIONS";
    /**
     * Field initialisers run once per test instance, so each test gets a freshly set-up activity
     * and its manager, while the store is reached through a static field.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final MessagingManager manager = activity.messagingManager;
    private final FcmStore store = FcmStore.instance;

    /** The payload of the last script the page ran, which must call cb. */
    private JSONObject reply(String cb) throws Exception {
        // The main looper is idled first so any script posted to it has been evaluated before the
        // last one is read.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(activity.webView).getLastEvaluatedJavascript();
        // The script must have the form cb(payload): for get({"token":"tok1"}) the text between
        // "get(" and the last ")" is parsed back as {"token":"tok1"}.
        assertTrue(js, js.startsWith(cb + "("));
        return new JSONObject(js.substring(cb.length() + 1, js.lastIndexOf(')')));
    }

    /**
     * Checks a failure reply: success false plus the error code; a null message skips the message
     * check, for errors whose text comes from an exception.
     */
    private void assertError(String cb, String code, String message) throws Exception {
        JSONObject r = reply(cb);
        assertFalse(r.getBoolean("success"));
        assertEquals(code, r.getJSONObject("error").getString("code"));
        if (message != null) assertEquals(message, r.getJSONObject("error").getString("message"));
    }

    private static void drain(ExecutorService... executors) throws Exception {
        // Each executor gets an empty task and the test blocks on its future, in argument order,
        // so work queued before it on an executor that runs tasks in order has finished when drain
        // returns.
        for (ExecutorService e : executors) e.submit(() -> { }).get();
    }

    @Test
    public void storedTokenOrError3() throws Exception {
        // Before any token is saved the runnable answers NO_TOKEN; after saving, the same request
        // returns the stored value.
        new TokenRequestRunnable(manager, activity, "get").run();
        assertError("get", "NO_TOKEN", "No registration token is stored.");
        store.saveRegistrationToken(activity, "tok1");
        new TokenRequestRunnable(manager, activity, "get").run();
        assertEquals("tok1", reply("get").getString("token"));
    }

    @Test
    public void registerFetchesSavesAndReplies() throws Exception {
        FirebaseMessaging messaging = FirebaseMessaging.c();
        // A granted permission (true) with code 2 starts the registration work. Draining the
        // manager's executor and messaging.g lets it finish before the reply is read. The reply's
        // token is the one stored and the one fetchToken now returns, and auto-init ends up on.
        new FcmActionCallback(manager, activity, "reg", 2).invoke(true);
        drain(manager.executor, messaging.g);
        String token = reply("reg").getString("token");
        assertTrue(token.length() > 20);
        assertEquals(token, store.getRegistrationToken(activity));
        assertEquals(token, messaging.fetchToken());
        assertTrue(messaging.autoInitEnabled);

        // The other constructor's callback given an empty string answers TOKEN_FETCH_FAILED, and a
        // false permission result answers PERMISSION_DENIED.
        new FcmActionCallback(activity, "reg", manager).invoke("");
        assertError("reg", "TOKEN_FETCH_FAILED", null);
        new FcmActionCallback(manager, activity, "reg", 2).invoke(false);
        assertError("reg", "PERMISSION_DENIED", null);
        // With messaging.d.disabled set, the reply's error message starts with "API disabled.";
        // the flag is reset in finally so later tests are unaffected.
        messaging.d.disabled = true;
        try {
            new FcmActionCallback(manager, activity, "reg", 2).invoke(true);
            drain(manager.executor);
            assertTrue(reply("reg").getJSONObject("error").getString("message").startsWith("API disabled."));
        } finally {
            messaging.d.disabled = false;
        }
    }

    @Test
    public void withoutFirebaseAppError1() throws Exception {
        // The default app is removed from the static registry and put back in finally. The
        // activity's manager, made while the app was registered, still reports enabled; a manager
        // made now does not, and sends NOT_INITIALIZED to the callback.
        FirebaseAppRegistry app = FirebaseAppRegistry.instances.remove(FirebaseAppRegistry.DEFAULT_NAME);
        try {
            assertTrue(manager.ensureEnabled(activity, "x"));
            MessagingManager bare = new MessagingManager(activity, manager.config);
            assertFalse(bare.ensureEnabled(activity, "x"));
            assertError("x", "NOT_INITIALIZED", "Firebase is not initialized.");
        } finally {
            FirebaseAppRegistry.instances.put(FirebaseAppRegistry.DEFAULT_NAME, app);
        }
    }

    @Test
    public void deleteTokenClearsStateOrError5() throws Exception {
        FirebaseMessaging messaging = FirebaseMessaging.c();
        String old = messaging.fetchToken();
        // A stored token and one topic are seeded so the successful delete can be seen clearing
        // both.
        store.saveRegistrationToken(activity, old);
        FcmStore.saveTopics(activity, new ArrayList<>(Arrays.asList("news")));
        messaging.g(false);
        // The success listener is a DispatchCallback with role 11 wrapping the action callback;
        // Tasks.forResult is already complete, so idling the looper in reply is enough for the
        // reply to exist.
        Tasks.forResult(null).addOnSuccessListener(new DispatchCallback(11, new FcmActionCallback(manager, activity, "del", 1)))
                .addOnFailureListener(new TokenFailureListener(activity, "del", 1));
        assertTrue(reply("del").getBoolean("success"));
        assertNull(store.getRegistrationToken(activity));
        assertTrue(store.getTopics(activity).isEmpty());
        // After deletion auto-init matches the configured value rather than the false set above.
        assertEquals(manager.config.autoInitEnabled, messaging.autoInitEnabled);

        // A failed delete reports TOKEN_DELETE_FAILED carrying the exception's own message.
        Tasks.forException(new IOException("offline")).addOnFailureListener(new TokenFailureListener(activity, "del", 1));
        assertError("del", "TOKEN_DELETE_FAILED", "offline");
    }

    @Test
    public void topicsValidatedStoredAndRemoved() throws Exception {
        // Topic names may use only letters, digits and - _ . ~ %; a space fails, and the message
        // quotes the rejected name and the allowed pattern.
        assertTrue(MessagingManager.validateTopic(activity, "news-1_a.b~%", "t"));
        assertFalse(MessagingManager.validateTopic(activity, "bad topic", "t"));
        assertError("t", "INVALID_TOPIC", "invalid topic name 'bad topic' — must match [a-zA-Z0-9-_.~%]+");

        // Flag 1 subscribes and 0 unsubscribes. Subscribing to news twice still stores it once,
        // and the reply names the topic.
        new TopicCompleteListener(manager, "news", activity, "t", 1).onComplete(Tasks.forResult(null));
        new TopicCompleteListener(manager, "news", activity, "t", 1).onComplete(Tasks.forResult(null));
        JSONObject r = reply("t");
        assertTrue(r.getBoolean("success"));
        assertEquals("news", r.getString("topic"));
        assertEquals(Arrays.asList("news"), store.getTopics(activity));
        new TopicCompleteListener(manager, "news", activity, "t", 0).onComplete(Tasks.forResult(null));
        assertTrue(store.getTopics(activity).isEmpty());

        // A failed subscribe passes on the exception message; a failed unsubscribe whose exception
        // has no message falls back to a fixed text.
        new TopicCompleteListener(manager, "news", activity, "t", 1).onComplete(Tasks.forException(new Exception("quota")));
        assertError("t", "SUBSCRIBE_FAILED", "quota");
        new TopicCompleteListener(manager, "news", activity, "t", 0).onComplete(Tasks.forException(new Exception()));
        assertError("t", "UNSUBSCRIBE_FAILED", "Topic unsubscription failed.");
    }

    @Test
    public void permissionRequestAndResult() throws Exception {
        // Before the grant the manager needs to ask; getPermissionStatus maps its flag to granted
        // or not-determined.
        assertTrue(manager.needsPermissionRequest());
        assertEquals("granted", manager.getPermissionStatus(activity, true));
        assertEquals("not-determined", manager.getPermissionStatus(activity, false));

        // requestPermission asks Android for POST_NOTIFICATIONS only. Answering DENIED sends a
        // successful reply with granted false and status denied, marks the permission blocked in
        // the store, and clears the pending callback and request.
        manager.requestPermission("perm", new FcmActionCallback(manager, activity, "reg", 2));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {POST}, request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        JSONObject r = reply("perm");
        assertTrue(r.getBoolean("success"));
        assertFalse(r.getBoolean("granted"));
        assertEquals("denied", r.getString("status"));
        assertTrue(FcmStore.isPermissionBlocked(activity));
        assertNull(manager.permissionCallback);
        assertNull(manager.pendingPermission);

        // Once the app holds the permission, no request is needed.
        shadowOf(activity.getApplication()).grantPermissions(POST);
        assertFalse(manager.needsPermissionRequest());
    }

    @Test
    public void listenersGetQueuedEvents() throws Exception {
        // An event queued before any listener exists is delivered to the new listener as soon as
        // it is added.
        store.addPendingEvent(activity, "notification_received", new JSONObject().put("n", 1));
        manager.addListener(activity, manager.notificationReceivedListeners, "notification_received", "onRecv");
        assertEquals(1, reply("onRecv").getInt("n"));

        manager.addListener(activity, manager.tokenRefreshListeners, "token_refreshed", "onTok");
        // A broadcast of the FCM event action, limited to this package, makes the manager deliver
        // the pending token event to onTok.
        Intent event = new Intent("co.vellador.android.plugins.firebasemessaging.FCM_EVENT").setPackage(activity.getPackageName());
        store.addPendingEvent(activity, "token_refreshed", new JSONObject().put("token", "t2"));
        activity.sendBroadcast(event);
        assertEquals("t2", reply("onTok").getString("token"));

        // With foreground false the broadcast delivers nothing, and the event stays in the store.
        manager.foreground = false;
        store.addPendingEvent(activity, "token_refreshed", new JSONObject().put("token", "t3"));
        activity.sendBroadcast(event);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, store.takePendingEvents(activity, "token_refreshed").size());
    }

    @Test
    public void openedNotificationHandledOnce() throws Exception {
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        // Notification 7 is posted so the tap can be seen removing it.
        nm.notify(7, new Notification.Builder(activity, "default").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        manager.notificationOpenedListeners.add("onOpen");
        Bundle extras = new Bundle();
        extras.putString("google.message_id", "m7");
        extras.putString("notificationId", "7");
        extras.putString("median_target_url", "https://example.com/t");
        Intent tap = new Intent().putExtras(extras);
        // handleIntent copies median_target_url into targetUrl, cancels the notification named by
        // notificationId, and sends onOpen the message id with foreground true.
        manager.handleIntent(tap);
        assertEquals("https://example.com/t", tap.getStringExtra("targetUrl"));
        assertEquals(0, nm.getActiveNotifications().length);
        JSONObject r = reply("onOpen");
        assertEquals("m7", r.getString("messageId"));
        assertTrue(r.getBoolean("foreground"));

        // Handling the same Intent again, with no listener and lastOpenedMessageId cleared, queues
        // nothing.
        manager.notificationOpenedListeners.clear();
        manager.lastOpenedMessageId = null;
        manager.handleIntent(tap);
        assertTrue(store.takePendingEvents(activity, "notification_opened").isEmpty());

        // Data may instead arrive as a JSON payload extra, here with single quotes and unquoted
        // keys. A targetUrl already on the Intent is kept, and with no listener the opened event
        // is queued.
        Intent json = new Intent().putExtra("median_fcm_payload", "{messageId:'m8', data:{targetUrl:'u8'}}")
                .putExtra("targetUrl", "kept");
        manager.handleIntent(json);
        assertEquals("kept", json.getStringExtra("targetUrl"));
        List<JSONObject> queued = store.takePendingEvents(activity, "notification_opened");
        assertEquals("m8", queued.get(0).getString("messageId"));
    }

    @Test
    public void storeKeepsNewest20ByType() throws Exception {
        // The store keeps the newest 20 events across all types. One token event plus 22 received
        // events makes 23, so the token event and received 0 and 1 are dropped, leaving i = 2
        // first. Taking events removes them, so a second take is empty.
        store.addPendingEvent(activity, "token_refreshed", new JSONObject());
        for (int i = 0; i < 22; i++) store.addPendingEvent(activity, "notification_received", new JSONObject().put("i", i));
        assertTrue(store.takePendingEvents(activity, "token_refreshed").isEmpty());
        List<JSONObject> received = store.takePendingEvents(activity, "notification_received");
        assertEquals(20, received.size());
        assertEquals(2, received.get(0).getInt("i"));
        assertTrue(store.takePendingEvents(activity, "notification_received").isEmpty());

        // Saving topics drops empty names, and saving an empty token reads back as null.
        FcmStore.saveTopics(activity, new ArrayList<>(Arrays.asList("a", "", "b")));
        assertEquals(Arrays.asList("a", "b"), store.getTopics(activity));
        store.saveRegistrationToken(activity, "");
        assertNull(store.getRegistrationToken(activity));
    }

    @Test
    public void cappedEntriesDropSmallest() {
        // Entries e10 to e38, 29 in all, go under a. Adding the new entry x under b keeps the
        // count at 29 and drops e10, which is both the first added and the smallest name.
        TopicPreferences prefs = new TopicPreferences(activity);
        for (int i = 10; i < 39; i++) prefs.add("e" + i, "a");
        prefs.add("x", "b");
        assertEquals(29L, prefs.preferences.asMap().get(TopicPreferences.COUNT_KEY));
        assertFalse(((Set) prefs.preferences.asMap().get(new PreferenceKey("a"))).contains("e10"));
        assertEquals(new HashSet<>(Arrays.asList("x")), prefs.preferences.asMap().get(new PreferenceKey("b")));
        // Adding x again under a moves it out of b without changing the count.
        prefs.add("x", "a");
        assertEquals(new HashSet<>(), prefs.preferences.asMap().get(new PreferenceKey("b")));
        assertTrue(((Set) prefs.preferences.asMap().get(new PreferenceKey("a"))).contains("x"));
        assertEquals(29L, prefs.preferences.asMap().get(TopicPreferences.COUNT_KEY));
        // Moving e20 to b takes it out of a; since it is not a new entry, nothing else is dropped
        // and e11 stays.
        prefs.add("e20", "b");
        assertFalse(((Set) prefs.preferences.asMap().get(new PreferenceKey("a"))).contains("e20"));
        assertTrue(((Set) prefs.preferences.asMap().get(new PreferenceKey("a"))).contains("e11"));
    }

    @Test
    public void errorRepliesForCodes1To8() throws Exception {
        // Codes 1 to 8 map to these names in order, code n to codes[n - 1], and each reply carries
        // a non-empty message.
        String[] codes = {"NOT_INITIALIZED", "PERMISSION_DENIED", "NO_TOKEN", "TOKEN_FETCH_FAILED",
                "TOKEN_DELETE_FAILED", "SUBSCRIBE_FAILED", "UNSUBSCRIBE_FAILED", "INVALID_TOPIC"};
        for (int code = 1; code <= 8; code++) {
            FcmStore.sendErrorCallbackForCode(activity, "e", code);
            assertError("e", codes[code - 1], null);
            assertFalse(reply("e").getJSONObject("error").getString("message").isEmpty());
        }
    }
}
