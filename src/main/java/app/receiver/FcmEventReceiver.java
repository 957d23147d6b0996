package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.messaging.MessagingManager;

/** An FCM_EVENT broadcast (sent by the messaging service) hands queued events to the page's listeners. */
public final class FcmEventReceiver extends BroadcastReceiver {
    public final MessagingManager manager;

    public FcmEventReceiver(MessagingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        manager.dispatchPendingEvents();
    }
}
