/*
 * Starts a dedicated HandlerThread when constructed and hands each message's SideChannelTask to a
 * NotificationManager fetched once, so every post runs off the caller's thread; message.obj must
 * be a SideChannelTask.
 */
package notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/** Posts the {@link SideChannelTask}s sent to its handler, on a background looper. */
public class SideChannel {
    public final Handler handler;

    public SideChannel(Context context) {
        NotificationManager manager = new NotificationPoster(context).manager;
        HandlerThread thread = new HandlerThread("SideChannel");
        thread.start();
        handler = new Handler(thread.getLooper(), message -> {
            ((SideChannelTask) message.obj).send(manager);
            return true;
        });
    }
}
