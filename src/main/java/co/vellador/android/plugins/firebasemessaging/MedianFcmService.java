/*
 * Handles Firebase Cloud Messaging callbacks for incoming messages and registration token
 * refreshes. For a message, the payload is parsed into FcmPayload, and a display decision is drawn
 * from its content, the app's foreground state and a stored preference. When displayed, a
 * notification is built with channel and icon fallbacks, a tap intent to LaunchActivity and a
 * downloaded big picture or big text, then posted. The badge count is then applied and stored, and
 * both callbacks end by queuing a pending event in FcmStore.instance and broadcasting FCM_EVENT to
 * the app's own package. Preferences live in the median_firebase_messaging file.
 */
package co.vellador.android.plugins.firebasemessaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.j0_2;

import badge.BadgeHelper;

import co.vellador.android.LaunchActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.core.AppConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.messaging.FcmPayload;
import app.messaging.FcmStore;

import notifications.NotificationBuilder;
import notifications.NotificationPoster;
import notifications.PictureStyle;
import notifications.SideChannel;
import notifications.SideChannelTask;
import notifications.TextStyle;

import org.json.JSONObject;

import util.CompatHelper;

public final class MedianFcmService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Log.d("MedianFcmService", "onMessageReceived: ");
            // Messages whose data map has a custom key are dropped before parsing, so no
            // notification, badge or event comes from them.
            if (remoteMessage.getData().containsKey("custom")) {
                Log.d("MedianFcmService", "ignoring non-Median push to avoid duplicate notification");
                return;
            }
            FcmPayload payload = CompatHelper.parseRemoteMessage(remoteMessage);
            // foreground is true when the lifecycle state read here compares at or above STARTED,
            // that is STARTED or RESUMED.
            boolean foreground = j0_2.o.l.h_2.compareTo(Lifecycle.State.STARTED) >= 0;
            // Content needs suppressDisplay false plus a non-empty title or body; title null with
            // body "Hi" counts, while both null or empty does not.
            boolean hasContent = !payload.suppressDisplay && (!(payload.title == null || payload.title.length() == 0) || !(payload.body == null || payload.body.length() == 0));
            boolean displayed;
            // In the foreground the stored foreground_notifications_enabled preference decides,
            // defaulting to the config's foregroundNotifications when never written; in the
            // background any content is displayed.
            if (hasContent && foreground) {
                boolean enabledByDefault = AppConfig.getInstance(getApplicationContext()).firebaseMessaging.foregroundNotifications;
                displayed = getApplicationContext().getSharedPreferences("median_firebase_messaging", Context.MODE_PRIVATE)
                        .getBoolean("foreground_notifications_enabled", enabledByDefault);
            } else {
                displayed = hasContent;
            }
            if (displayed) {
                // With notifications turned off nothing is posted, yet displayed stays true in the
                // event and the badge step still runs.
                if (!new NotificationPoster(this).manager.areNotificationsEnabled()) {
                    Log.w("FcmNotificationRenderer", "notifications disabled, skipping display");
                } else {
                    NotificationManager manager = (NotificationManager) getSystemService("notification");
                    // The default channel is created on demand so the fallback below has a channel
                    // to post into.
                    if (manager.getNotificationChannel("default") == null) {
                        NotificationChannel defaultChannel = new NotificationChannel("default", "Notifications", NotificationManager.IMPORTANCE_HIGH);
                        defaultChannel.setShowBadge(true);
                        manager.createNotificationChannel(defaultChannel);
                    }
                    NotificationChannel channel = ((NotificationManager) getSystemService("notification"))
                            .getNotificationChannel(payload.channelId);
                    String channelId = payload.channelId;
                    // A payload naming an unregistered channel falls back to default rather than
                    // posting to a missing channel.
                    if (channel == null) {
                        Log.w("FcmNotificationRenderer", "channel " + channelId + " does not exist, using default");
                        channelId = "default";
                    }
                    NotificationBuilder builder = new NotificationBuilder(this, channelId);
                    builder.contentTitle = NotificationBuilder.limitLength(payload.title);
                    builder.contentText = NotificationBuilder.limitLength(payload.body);
                    int icon = getResources().getIdentifier("ic_notification", "drawable", getPackageName());
                    // getIdentifier returns 0 when no drawable named ic_notification exists in
                    // this package.
                    if (icon == 0) {
                        Log.w("FcmNotificationRenderer",
                                "ic_notification missing from the app, falling back to a system icon");
                        icon = android.R.drawable.ic_dialog_info;
                    }
                    builder.notification.icon = icon;
                    builder.priority = 1;
                    builder.setAutoCancel(true);
                    PendingIntent contentIntent;
                    try {
                        // Fails when the launch activity is not part of the app.
                        Class.forName(LaunchActivity.class.getName());
                        Intent launchIntent = new Intent(this, LaunchActivity.class);
                        launchIntent.setFlags(872415232);
                        // The whole payload travels as JSON text so the launched activity can
                        // rebuild it; targetUrl is added as its own extra only when present.
                        launchIntent.putExtra("median_fcm_payload", payload.toJson().toString());
                        String targetUrl = payload.targetUrl;
                        if (targetUrl != null) {
                            launchIntent.putExtra("targetUrl", targetUrl);
                        }
                        // Using the notification id as request code keeps PendingIntents of
                        // different notifications distinct, so one push does not change another
                        // notification's tap extras.
                        contentIntent = PendingIntent.getActivity(this, payload.notificationId, launchIntent, 201326592);
                    } catch (ClassNotFoundException e) {
                        Log.e("FcmNotificationRenderer",
                                "LaunchActivity not found, notification will not be tappable", e);
                        // Without the activity the notification is still posted, just with no tap
                        // action.
                        contentIntent = null;
                    }
                    builder.contentIntent = contentIntent;
                    Number badge = payload.badge;
                    if (badge != null) {
                        // The badge value also becomes the notification's number.
                        builder.number = badge.intValue();
                    }
                    String imageUrl = payload.imageUrl;
                    Bitmap bitmap = null;
                    // The image is fetched only for the bigPicture style, synchronously on this
                    // thread, with 5000 ms connect and read timeouts.
                    if (imageUrl != null && "bigPicture".equals(payload.style)) {
                        HttpURLConnection connection = null;
                        try {
                            HttpURLConnection opened = (HttpURLConnection) new URL(imageUrl).openConnection();
                            opened.setConnectTimeout(5000);
                            opened.setReadTimeout(5000);
                            opened.setDoInput(true);
                            opened.connect();
                            // connection is assigned once connect returns and is what the finally
                            // block disconnects.
                            connection = opened;
                            try (InputStream inputStream = connection.getInputStream()) {
                                bitmap = BitmapFactory.decodeStream(inputStream);
                            }
                        } catch (Exception e) {
                            Log.w("FcmNotificationRenderer",
                                    "could not download notification image: ".concat(imageUrl), e);
                            bitmap = null;
                        } finally {
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }
                    }
                    // A null bitmap, from a failed download or data BitmapFactory cannot decode,
                    // leads to the text style; otherwise the bitmap serves as both large icon and
                    // expanded picture.
                    if (bitmap != null) {
                        builder.setLargeIcon(bitmap);
                        PictureStyle pictureStyle = new PictureStyle();
                        IconCompat pictureIcon = new IconCompat(1);
                        pictureIcon.b = bitmap;
                        pictureStyle.picture = pictureIcon;
                        pictureStyle.bigLargeIcon = null;
                        pictureStyle.bigLargeIconSet = true;
                        builder.setStyle(pictureStyle);
                    } else {
                        String text = payload.bigText;
                        // bigText falls back to the body; when both are empty no style is set.
                        if (text == null) {
                            text = payload.body;
                        }
                        if (text != null && text.length() != 0) {
                            TextStyle textStyle = new TextStyle();
                            textStyle.bigText = NotificationBuilder.limitLength(text);
                            builder.setStyle(textStyle);
                        }
                    }
                    NotificationPoster poster = new NotificationPoster(this);
                    int id = payload.notificationId;
                    Notification notification = builder.build();
                    BaseBundle extras = notification.extras;
                    // Notifications flagged for the side channel are handed over instead of posted directly.
                    if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
                        // The shared SideChannel is created lazily under sideChannelLock so
                        // concurrent pushes build only one, and the task is queued on its handler.
                        SideChannelTask task = new SideChannelTask(getPackageName(), id, notification);
                        synchronized (NotificationPoster.sideChannelLock) {
                            if (NotificationPoster.sideChannel == null) {
                                NotificationPoster.sideChannel = new SideChannel(getApplicationContext());
                            }
                            NotificationPoster.sideChannel.handler.obtainMessage(0, task).sendToTarget();
                        }
                        // Any notification already posted directly under this id is cancelled,
                        // leaving delivery to the side channel.
                        poster.manager.cancel(null, id);
                    } else {
                        // Posting with a null tag and the payload's id replaces any earlier
                        // notification with that id.
                        poster.manager.notify(null, id, notification);
                    }
                }
            }
            // Badge handling runs whether or not a notification was shown; negative counts clamp
            // to zero, so -3 becomes 0.
            Number badge = payload.badge;
            if (badge != null) {
                int count = badge.intValue();
                if (count < 0) {
                    count = 0;
                }
                // A failing badge apply is only logged; the count is still stored as badge_count.
                try {
                    BadgeHelper.applyCount(getApplicationContext(), count);
                } catch (Exception e) {
                    Log.w("BadgeHelper", "badge count not applied", e);
                }
                SharedPreferences preferences = getApplicationContext()
                        .getSharedPreferences("median_firebase_messaging", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("badge_count", count);
                editor.apply();
            }
            FcmStore fcmStore = FcmStore.instance;
            // The event is the payload JSON plus foreground and displayed flags, queued before the
            // broadcast so FCM_EVENT receivers can find it.
            JSONObject event = payload.toJson().put("foreground", foreground).put("displayed", displayed);
            fcmStore.addPendingEvent(this, "notification_received", event);
            // setPackage limits delivery to receivers inside this app.
            Intent action = new Intent("co.vellador.android.plugins.firebasemessaging.FCM_EVENT").setPackage(getPackageName());
            sendBroadcast(action);
        } catch (Throwable thrown) {
            // Any throwable, including a JSONException from building the event, is rethrown
            // unchecked.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onNewToken(String token) {
        try {
            Log.d("MedianFcmService", "new registration token");
            // The token is saved before the token_refreshed event is queued and the broadcast
            // sent, so listeners reacting to it find the stored token.
            FcmStore fcmStore = FcmStore.instance;
            fcmStore.saveRegistrationToken(this, token);
            JSONObject event = new JSONObject().put("token", token);
            fcmStore.addPendingEvent(this, "token_refreshed", event);
            Intent action = new Intent("co.vellador.android.plugins.firebasemessaging.FCM_EVENT").setPackage(getPackageName());
            sendBroadcast(action);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
