/*
 * Feeds pushes straight into MedianFcmService.onMessageReceived and checks what they leave behind:
 * posted notifications, events queued in FcmStore.instance, broadcasts, badge preferences, and
 * stored tokens. Each push is handled synchronously, so assertions can follow the call directly.
 * Foreground state is set through j0_2.o.l.h_2, and foreground display is turned off through the
 * median_firebase_messaging preferences. The @After hook sets that state back to CREATED. A
 * separate test posts through SideChannel and its own Looper.
 */
package co.vellador.android.plugins.firebasemessaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.j0_2;

import app.messaging.FcmStore;
import co.vellador.android.LaunchActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import notifications.SideChannel;
import notifications.SideChannelTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IncomingPushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService("notification");
    /**
     * The service comes from Robolectric's service controller, so onCreate has run before any
     * push.
     */
    private final MedianFcmService service = Robolectric.buildService(MedianFcmService.class).create().get();

    @After
    public void background() {
        j0_2.o.l.h_2 = Lifecycle.State.CREATED;
    }

    /**
     * Takes alternating key, value strings; an odd count throws on the last key, since its value
     * index is past the end. It is public static so the parsing tests can build RemoteMessages the
     * same way.
     */
    public static Bundle bundle(String... keyValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        return bundle;
    }

    private void push(String... keyValues) {
        service.onMessageReceived(new RemoteMessage(bundle(keyValues)));
    }

    private List events(String type) {
        // Reads the pending events of one type from the shared FcmStore.instance, for this
        // application.
        return FcmStore.instance.takePendingEvents(app, type);
    }

    private boolean fcmEventBroadcast() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Counts only broadcasts with the FCM_EVENT action that are also limited to this app's
            // package.
            if ("co.vellador.android.plugins.firebasemessaging.FCM_EVENT".equals(intent.getAction())
                    && app.getPackageName().equals(intent.getPackage())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsPushWithTapIntentNumberAndBigText_andRecordsTheEvent() throws Exception {
        // gcm.n.e=1 makes the gcm.n.* and gcm.notification.* keys count as notification fields;
        // the unknown channel id checks the fallback, and badge "3" checks the count shown on the
        // notification.
        push("gcm.n.e", "1", "gcm.notification.title", "Hi", "gcm.n.body", "There", "google.message_id", "m1",
                "gcm.n.android_channel_id", "unknown", "targetUrl", "https://example.com/t", "badge", "3");

        // No notificationId is given, so the id is the hash of the message id "m1", posted with a
        // null tag.
        Notification shown = shadowOf(manager).getNotification(null, "m1".hashCode());
        assertEquals("default", shown.getChannelId());
        assertEquals("Hi", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("There", shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(co.vellador.android.R.drawable.ic_notification, shown.getSmallIcon().getResId());
        assertEquals(3, shown.number);
        assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The tap opens LaunchActivity with the targetUrl and the whole payload as JSON under
        // median_fcm_payload, so MainActivity can route it after the launcher forwards.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(LaunchActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://example.com/t", tap.getStringExtra("targetUrl"));
        assertEquals("m1", new JSONObject(tap.getStringExtra("median_fcm_payload")).getString("messageId"));

        // Queued with its flags and announced inside the package.
        JSONObject event = (JSONObject) events("notification_received").get(0);
        assertEquals("Hi", event.getString("title"));
        assertFalse(event.getBoolean("foreground"));
        assertTrue(event.getBoolean("displayed"));
        assertTrue(fcmEventBroadcast());
    }

    @Test
    public void bigPictureFromTheDownloadedImage_elseBigText() throws Exception {
        // A 4x3 PNG is served from a local server on a free port (port 0), so the download needs
        // no outside network.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] bytes = png.toByteArray();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic.png", exchange -> {
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Both pushes finish before the server stops in finally, which works only because the
        // image is fetched inside onMessageReceived.
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            push("title", "T", "style", "bigPicture", "image", base + "/pic.png", "notificationId", "1");
            // /none.png has no handler, so the server answers with an error; with no image, the
            // body "B" is shown as big text instead.
            push("title", "T", "body", "B", "style", "bigPicture", "image", base + "/none.png", "notificationId", "2");
        } finally {
            server.stop(0);
        }
        Notification picture = shadowOf(manager).getNotification(null, 1);
        assertEquals(Notification.BigPictureStyle.class.getName(), picture.extras.getString(Notification.EXTRA_TEMPLATE));
        // A width of 4 shows that the served bitmap itself was decoded and attached.
        assertEquals(4, ((Bitmap) picture.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        Notification text = shadowOf(manager).getNotification(null, 2);
        assertEquals(Notification.BigTextStyle.class.getName(), text.extras.getString(Notification.EXTRA_TEMPLATE));
    }

    @Test
    public void notShownWhenSilentEmptyOrInFrontWithForegroundOff_customIgnored() throws Exception {
        // Four pushes: one suppressed by flag, one with only a messageId, and two sent in STARTED
        // state with foreground display turned off, the last one carrying "custom".
        push("title", "T", "median_suppress_notification", "TRUE");
        push("messageId", "x");
        app.getSharedPreferences("median_firebase_messaging", 0).edit()
                .putBoolean("foreground_notifications_enabled", false).commit();
        j0_2.o.l.h_2 = Lifecycle.State.STARTED;
        push("title", "T");
        push("title", "T", "custom", "{}");

        assertEquals(0, shadowOf(manager).size());
        List received = events("notification_received");
        // Four pushes give three events, so one push records nothing; the third event comes from
        // STARTED state and is marked foreground but not displayed.
        assertEquals(3, received.size());
        assertFalse(((JSONObject) received.get(2)).getBoolean("displayed"));
        assertTrue(((JSONObject) received.get(2)).getBoolean("foreground"));
    }

    @Test
    public void flaggedNotificationsGoThroughTheSideChannelLooper() {
        Notification notification = new Notification.Builder(app, "default").setSmallIcon(1).build();
        SideChannel channel = new SideChannel(app);
        // Message what 0 with a SideChannelTask asks for a notification to be posted under the
        // given package and id 5.
        channel.handler.obtainMessage(0, new SideChannelTask(app.getPackageName(), 5, notification)).sendToTarget();
        Looper looper = channel.handler.getLooper();
        // The handler has its own Looper, so the message runs only when that Looper is idled.
        shadowOf(looper).idle();
        assertEquals(notification, shadowOf(manager).getNotification(app.getPackageName(), 5));
        assertTrue(looper != Looper.getMainLooper());
    }

    @Test
    public void badgeClampedAppliedAndStored() {
        // A badge of -3 is clamped to 0 before it is stored and sent.
        push("badge", "-3");
        assertEquals(0, app.getSharedPreferences("median_firebase_messaging", 0).getInt("badge_count", -1));
        // The badge broadcast is the first one sent, with LaunchActivity as the class that carries
        // the count.
        Intent badge = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(0, badge.getIntExtra("badge_count", -1));
        assertEquals(LaunchActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
    }

    @Test
    public void newTokenSavedQueuedAndBroadcast() throws Exception {
        // One token call touches three stores: the saved registration token, a token_refreshed
        // event and the package-scoped broadcast.
        service.onNewToken("tok-1");
        assertEquals("tok-1", FcmStore.instance.getRegistrationToken(app));
        assertEquals("tok-1", ((JSONObject) events("token_refreshed").get(0)).getString("token"));
        assertTrue(fcmEventBroadcast());
    }
}
