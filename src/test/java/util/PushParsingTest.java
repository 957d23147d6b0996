/*
 * Checks how pushes become FcmPayload objects and how notification parameters are read. A
 * RemoteMessage is parsed once per message and reused, and only its data keys count unless the
 * notification flag is set. JSON messages are filtered so that data keys win, with fallbacks for
 * channel and id. app.compat.CompatHelper reads typed values and localized strings from a Bundle.
 * The Bundles come from IncomingPushTest.bundle.
 */
package util;

import static co.vellador.android.plugins.firebasemessaging.IncomingPushTest.bundle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.messaging.FcmPayload;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushParsingTest {
    @Test
    public void remoteMessageNotificationPartReadOnceAndCached() {
        // gcm.n.e=1 turns the gcm.n.* keys into notification fields; message_id supplies the id,
        // and from, google.c.a.e and the gcm keys are kept out of the data map, which leaves only
        // k.
        RemoteMessage message = new RemoteMessage(bundle("gcm.n.e", "1", "gcm.notification.title", "T",
                "gcm.n.body", "B", "gcm.n.image", "https://example.com/i.png", "gcm.n.android_channel_id", "news",
                "message_id", "m2", "google.c.a.e", "1", "from", "sender", "k", "v"));
        FcmPayload payload = CompatHelper.parseRemoteMessage(message);
        assertEquals("m2", payload.messageId);
        assertEquals("T", payload.title);
        assertEquals("B", payload.body);
        assertEquals("https://example.com/i.png", payload.imageUrl);
        // An image URL with no explicit style gives the bigPicture style.
        assertEquals("bigPicture", payload.style);
        assertEquals("news", payload.channelId);
        // With no notificationId the id is the hash of the message id "m2".
        assertEquals("m2".hashCode(), payload.notificationId);
        assertEquals(Collections.singletonMap("k", "v"), payload.data);

        // Changing the title in message.g after the first parse does not change the next parse, so
        // the notification part is read once and reused.
        message.g.putString("gcm.n.title", "changed");
        assertEquals("T", CompatHelper.parseRemoteMessage(message).title);
        // Without the notification flag only data keys count.
        assertNull(CompatHelper.parseRemoteMessage(new RemoteMessage(bundle("gcm.n.title", "T"))).title);
    }

    @Test
    public void jsonMessageDataFilteredAndDataKeysWin() throws Exception {
        // Top-level title '' loses to data title DT, data value '' is dropped, the bigText key
        // sets the style, no channel gives "default", median_target_url becomes targetUrl, '7'
        // parses to 7, and the non-numeric badge 'x' gives null.
        FcmPayload payload = CompatHelper.parseJsonMessage(new JSONObject("{messageId:'m', title:'', body:'B', "
                + "data:{title:'DT', empty:'', bigText:'long', notificationId:'7', badge:'x', "
                + "median_suppress_notification:'TRUE', median_target_url:'u'}}"));
        assertEquals("DT", payload.title);
        assertEquals("B", payload.body);
        assertEquals("bigText", payload.style);
        assertEquals("default", payload.channelId);
        assertEquals("u", payload.targetUrl);
        assertEquals(7, payload.notificationId);
        assertNull(payload.badge);
        assertTrue(payload.suppressDisplay);
        assertFalse(payload.data.containsKey("empty"));
        // Six data keys remain: title, bigText, notificationId, badge,
        // median_suppress_notification and median_target_url; only "empty" is dropped.
        assertEquals(6, payload.data.size());

        // A top-level channelId is used as given, badge '4' parses to 4, and the id falls back to
        // the hash of "m".
        FcmPayload bare = CompatHelper.parseJsonMessage(new JSONObject("{messageId:'m', channelId:'c', data:{badge:'4'}}"));
        assertNull(bare.title);
        assertEquals("c", bare.channelId);
        assertEquals(Integer.valueOf(4), bare.badge);
        assertEquals("m".hashCode(), bare.notificationId);
        // A message with no data object still gets an empty map, not null.
        assertTrue(CompatHelper.parseJsonMessage(new JSONObject("{messageId:'m'}")).data.isEmpty());
    }

    @Test
    public void notificationParameters() {
        // gcm.notification.* and gcm.n.* name the same parameter, so a gcm.n.title lookup finds
        // gcm.notification.title; the other values test parse failures, case and array forms.
        app.compat.CompatHelper params = new app.compat.CompatHelper(bundle("gcm.notification.title", "T",
                "gcm.n.notification_count", "x", "gcm.n.visibility", "2", "gcm.n.event_time", "12",
                "gcm.n.sticky", "TRUE", "gcm.n.local_only", "no", "gcm.n.body_loc_args", "[1,\"x\"]",
                "gcm.n.light_settings", "[\"#ff0000\",1,2]",
                "gcm.n.vibrate_timings", "[\"a\",100]", "gcm.n.link", "{bad", "from", "s", "google.c.a.e", "1"));
        assertEquals("T", params.getStringParam("gcm.n.title"));
        // A non-numeric count gives null, while "2" and "12" parse to an Integer and a Long.
        assertNull(params.getIntParam("gcm.n.notification_count"));
        assertEquals(Integer.valueOf(2), params.getIntParam("gcm.n.visibility"));
        assertEquals(Long.valueOf(12), params.getEventTime());
        assertTrue(params.getBooleanParam("gcm.n.sticky"));
        assertFalse(params.getBooleanParam("gcm.n.local_only"));
        // "{bad" is not a JSON array, so the array lookup gives null instead of throwing.
        assertNull(params.getJsonArrayParam("gcm.n.link"));
        assertArrayEquals(new Object[] {"1", "x"}, params.getLocalizedArgs("gcm.n.body"));
        // "#ff0000" parses to the opaque color 0xffff0000, followed by the on and off times 1 and
        // 2.
        assertArrayEquals(new int[] {0xffff0000, 1, 2}, params.getLightSettings());
        // The non-numeric entry "a" becomes 0, so the timings are 0 and 100.
        assertArrayEquals(new long[] {0, 100}, params.getVibrateTimings());
        // Every gcm.n.* and gcm.notification.* key is dropped from the copy, leaving from and
        // google.c.a.e.
        assertEquals(new HashSet<>(Arrays.asList("from", "google.c.a.e")), params.copyFilteredBundle().keySet());

        Context context = RuntimeEnvironment.getApplication();
        app.compat.CompatHelper localized = new app.compat.CompatHelper(bundle("gcm.n.title_loc_key", "app_name",
                "gcm.n.body_loc_key", "missing", "gcm.n.light_settings", "[\"#ff0000\",1]", "gcm.n.vibrate_timings", "[1]"));
        // The title loc key names the app_name string resource; a key with no such resource gives
        // null.
        assertEquals("Vellador", localized.getLocalizedString(context.getResources(), context.getPackageName(), "gcm.n.title"));
        assertNull(localized.getLocalizedString(context.getResources(), context.getPackageName(), "gcm.n.body"));
        // Light settings with only two entries, and vibrate timings of [1], give null.
        assertNull(localized.getLightSettings());
        assertNull(localized.getVibrateTimings());

        assertTrue(app.compat.CompatHelper.hasNotificationFlag(bundle("gcm.notification.e", "1")));
        // The flag is also found under gcm.notification.e, and the value "0" does not set it.
        assertFalse(app.compat.CompatHelper.hasNotificationFlag(bundle("gcm.n.e", "0")));
    }
}
