package notifications;

import android.app.NotificationManager;
import android.content.Context;

/** Posts and cancels the app's notifications; holds the side channel shared by all posters. */
public class NotificationPoster {
    public static final Object sideChannelLock = new Object();
    /** Created on first use, under {@link #sideChannelLock}. */
    public static SideChannel sideChannel;

    public final NotificationManager manager;

    public NotificationPoster(Context context) {
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
