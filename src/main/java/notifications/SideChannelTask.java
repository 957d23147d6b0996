package notifications;

import android.app.Notification;
import android.app.NotificationManager;

/** A notification handed to the side channel. */
public class SideChannelTask {
    public final String packageName;
    public final int id;
    public final Notification notification;

    public SideChannelTask(String packageName, int id, Notification notification) {
        this.packageName = packageName;
        this.id = id;
        this.notification = notification;
    }

    /** Posts the notification tagged with its package, apart from the untagged one the sender cancels. */
    public void send(NotificationManager manager) {
        manager.notify(packageName, id, notification);
    }
}
