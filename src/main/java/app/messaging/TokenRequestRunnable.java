/*
 * Runnable for the page's two token requests, picked by constructor argument order. Mode 0 reads
 * the token already kept in FcmStore and replies with it or with error code 3. Mode 1 builds a
 * token task from FirebaseMessaging and attaches listeners: success goes through DispatchCallback
 * to FcmActionCallback in mode 0, which saves and reports the token, and failure goes to
 * TokenFailureListener in mode 0, which reports error code 4.
 */
package app.messaging;

import android.app.Activity;

import app.bridge.DispatchCallback;
import app.bridge.TaskSourceRunnable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import app.core.JsCallbackRunnable;

import app.core.ActivityHost;

import app.resources.DrawableResources;

import org.json.JSONObject;

public final class TokenRequestRunnable implements Runnable {
    public final int mode;
    public final Activity activity;
    public final String callbackId;
    public final MessagingManager plugin;

    /**
     * The (activity, callbackId, plugin) order gives mode 1, the new token task; the other
     * constructor gives mode 0.
     */
    public TokenRequestRunnable(Activity activity, String callbackId, MessagingManager plugin) {
        this.mode = 1;
        this.activity = activity;
        this.callbackId = callbackId;
        this.plugin = plugin;
    }

    @Override
    public final void run() {
        try {
            switch (this.mode) {
                case 0:
                    String token = FcmStore.instance.getRegistrationToken(this.plugin.context);
                    Activity activity = this.activity;
                    String callbackId = this.callbackId;

                    // Only the stored value is read; no token task is started when it is absent.
                    if (token != null) {
                        JSONObject response = new JSONObject().put("token", token);
                        response.getClass();
                        activity.getClass();
                        if (callbackId != null && callbackId.length() != 0) {
                            String script = DrawableResources.buildCallbackScript(callbackId, response);
                            if (activity instanceof ActivityHost) {
                                activity.runOnUiThread(new JsCallbackRunnable(activity, script, 1));
                            }
                        }
                    } else {
                        FcmStore.sendErrorCallbackForCode(activity, callbackId, 3);
                    }

                    return;
                default:
                    FirebaseMessaging.c().g(true);
                    FirebaseMessaging messaging = FirebaseMessaging.c();
                    Task task;
                    // When messaging.d.h() is true the task is failed up front with an
                    // IllegalStateException, so the failure listener still replies with code 4.
                    if (messaging.d.h()) {
                        task = Tasks.forException(new IllegalStateException("API disabled. Please use {@link #register()} instead or enable this API by removing {@code <meta-data android:name=\"firebase_messaging_installation_id_enabled\" android:value=\"true\" />} from your app's manifest."));

                    } else {
                        TaskCompletionSource source = new TaskCompletionSource();
                        // Otherwise a TaskSourceRunnable completes the task on messaging.g, and
                        // the listeners below run once it finishes.
                        messaging.g.execute(new TaskSourceRunnable(messaging, source, 0));
                        task = source.getTask();
                    }

                    DispatchCallback successListener = new DispatchCallback(11, new FcmActionCallback(this.activity, this.callbackId, this.plugin));

                    // Listeners are attached after the task exists, and a task that has already
                    // failed still reaches TokenFailureListener.
                    task.addOnSuccessListener(successListener).addOnFailureListener(new TokenFailureListener(this.activity, this.callbackId, 0));
            }
        } catch (Throwable thrown) {
            // Rethrows a checked exception from building the JSON reply unwrapped, since run
            // declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The (plugin, activity, callbackId) order gives mode 0, the stored-token read.
     */
    public TokenRequestRunnable(MessagingManager plugin, Activity activity, String callbackId) {
        this.mode = 0;
        this.plugin = plugin;
        this.activity = activity;
        this.callbackId = callbackId;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
