// Stand-in for the Firebase Messaging entry point: the default app's instance, auto-init, and the registration token kept by the server.
package com.google.firebase.messaging;

import android.content.pm.PackageManager;
import android.os.Bundle;

import app.firebase.FirebaseAppRegistry;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public final FirebaseAppRegistry app;
    /** h(): the token API is turned off by the manifest meta-data the error text names. */
    public final ApiSwitch d = new ApiSwitch();
    /** Runs token work off the caller's thread. */
    public final ExecutorService g = Executors.newSingleThreadExecutor();
    public volatile boolean autoInitEnabled = true;

    FirebaseMessaging(FirebaseAppRegistry app) {
        this.app = app;
        try {
            Bundle meta = app.context.getPackageManager()
                    .getApplicationInfo(app.context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            d.disabled = meta != null && meta.getBoolean("firebase_messaging_installation_id_enabled");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The instance for the default Firebase app. */
    public static synchronized FirebaseMessaging c() {
        if (instance == null) {
            FirebaseAppRegistry app = FirebaseAppRegistry.getDefault();
            if (app == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
            }
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    /** Sets whether a token is fetched on its own at start. */
    public void g(boolean enabled) {
        autoInitEnabled = enabled;
    }

    /** Blocking: the token the server keeps for this app, issued on first request. */
    public String fetchToken() {
        return RegistrationServer.token(app.appId, app.senderId);
    }

    public static final class ApiSwitch {
        public boolean disabled;

        public boolean h() {
            return disabled;
        }
    }
}
