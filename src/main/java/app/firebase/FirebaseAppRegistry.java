package app.firebase;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

/** The Firebase apps of this process by name, each with the project values it was set up from. */
public final class FirebaseAppRegistry {
    public static final String DEFAULT_NAME = "[DEFAULT]";
    public static final Object lock = new Object();
    public static final Map<String, FirebaseAppRegistry> instances = new HashMap<>();

    public final Context context;
    public final String appId;
    public final String senderId;
    public final String projectId;

    public FirebaseAppRegistry(Context context, String appId, String senderId, String projectId) {
        this.context = context;
        this.appId = appId;
        this.senderId = senderId;
        this.projectId = projectId;
    }

    /**
     * Registers the default app from the string resources google_app_id, gcm_defaultSenderId and
     * project_id, at the app's start; without google_app_id nothing is registered.
     */
    public static void initializeDefault(Context context) {
        String appId = read(context, "google_app_id");
        if (appId == null) return;
        synchronized (lock) {
            instances.put(DEFAULT_NAME, new FirebaseAppRegistry(context.getApplicationContext(), appId,
                    read(context, "gcm_defaultSenderId"), read(context, "project_id")));
        }
    }

    /** The default app, or null when none is registered. */
    public static FirebaseAppRegistry getDefault() {
        synchronized (lock) {
            return instances.get(DEFAULT_NAME);
        }
    }

    private static String read(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? res.getString(id) : null;
    }
}
