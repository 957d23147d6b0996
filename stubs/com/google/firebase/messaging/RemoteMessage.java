// Stand-in for the Firebase Messaging push message: the push's Bundle as Firebase delivers it.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.bridge.NotificationPayload;

public final class RemoteMessage {
    private static final List<String> FIELDS = Arrays.asList("from", "message_id", "message_type", "collapse_key");

    /** The push's fields and data. */
    public final Bundle g;
    /** The notification part, read once from the bundle and cached here. */
    public NotificationPayload i;

    public RemoteMessage(Bundle bundle) {
        this.g = bundle;
    }

    /** The push's own data: its String values, without the message fields ("google.", "gcm.", FIELDS). */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : g.keySet()) {
            Object value = g.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !FIELDS.contains(key)) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}
