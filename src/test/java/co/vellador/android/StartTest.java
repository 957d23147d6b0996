/*
 * Checks the start path end to end: LaunchActivity forwards its extras to MainActivity and
 * finishes, MainActivity loads the page, wires messaging, notifications and the FCM_EVENT
 * receiver, and a second launch reaches the running instance through onNewIntent. A second test
 * shows that a JsCallbackRunnable evaluates its script in the host activity's WebView.
 */
package co.vellador.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;

import app.core.JsCallbackRunnable;
import app.resources.DrawableResources;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** The launcher opens MainActivity with its extras; MainActivity loads the
     * configured page and creates the messaging manager (chooser, menu, insets: app.web.WebShellTest). */
    @Test
    public void launchOpensMainActivityThatJoinsTheParts() {
        // google.message_id marks the launch as a notification tap; "k" checks that unrelated
        // extras are forwarded unchanged.
        Intent tap = new Intent(Intent.ACTION_MAIN).putExtra("google.message_id", "m1").putExtra("k", "v");
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class, tap).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v", next.getStringExtra("k"));
        // The launcher finishes itself after forwarding, so only MainActivity stays on the back
        // stack.
        assertTrue(launcher.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("https://example.com/", shadowOf(main.webView).getLastLoadedUrl());
        // The message id comes from the google.message_id extra of the forwarded intent.
        assertEquals("m1", main.messagingManager.lastOpenedMessageId);
        assertTrue(main.messagingManager.enabled && main.messagingManager.foreground);
        // The "default" channel must exist here, because pushes whose channel is unknown fall back
        // to it.
        assertNotNull(main.getSystemService(NotificationManager.class).getNotificationChannel("default"));
        // Ties the activity to the messaging service: the service announces events with this
        // action, and the activity registers a receiver for it.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().anyMatch(
                r -> r.intentFilter.hasAction("co.vellador.android.plugins.firebasemessaging.FCM_EVENT")));
        assertEquals(23, main.splashHelper.kind);

        // a tap while it runs brings it back (no second MainActivity): onNewIntent loads the targetUrl
        launcher = Robolectric.buildActivity(LaunchActivity.class, tap.putExtra("targetUrl", "https://example.com/news")).setup().get();
        next = shadowOf(launcher).getNextStartedActivity();
        // CLEAR_TOP with SINGLE_TOP makes Android hand the intent to the existing MainActivity;
        // Robolectric does not route it, so onNewIntent is called directly.
        int back = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(back, next.getFlags() & back);
        main.onNewIntent(next);
        assertEquals("https://example.com/news", shadowOf(main.webView).getLastLoadedUrl());
    }

    /** A JsCallbackRunnable runs the callback script in its host's WebView. */
    @Test
    public void callbackScriptRunsInHostWebView() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With callback "onToken" and argument {"token":"t1"}, the script is the call
        // "onToken({\"token\":\"t1\"});".
        String script = DrawableResources.buildCallbackScript("onToken", new JSONObject().put("token", "t1"));
        // Called on the main thread, runOnUiThread runs the runnable at once, so the script has
        // been evaluated when the next line reads it.
        main.runOnUiThread(new JsCallbackRunnable(main, script, 1));
        assertEquals("onToken({\"token\":\"t1\"});", shadowOf(main.webView).getLastEvaluatedJavascript());
    }
}
