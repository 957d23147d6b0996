/*
 * Loads the JSON asset lazily into a process-wide singleton. The first getInstance call reads and
 * parses the file, and later calls return the cached object. Synchronization keeps concurrent
 * first calls from parsing twice. Every key read in the constructor is required, so a missing key
 * or wrong type throws JSONException.
 */
package app.core;

import android.content.Context;

import app.config.MessagingConfig;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/** The app's settings, read once from assets/appConfig.json. */
public final class AppConfig {
    private static AppConfig instance;

    public final String initialUrl;
    public final boolean extendUnderStatusBar;
    public final boolean extendUnderNavigationBar;
    public final MessagingConfig firebaseMessaging;

    private AppConfig(JSONObject json) throws JSONException {
        initialUrl = json.getString("initialUrl");
        extendUnderStatusBar = json.getBoolean("extendUnderStatusBar");
        extendUnderNavigationBar = json.getBoolean("extendUnderNavigationBar");
        JSONObject fcm = json.getJSONObject("firebaseMessaging");
        // The nested firebaseMessaging object must exist, and both of its booleans are required.
        firebaseMessaging = new MessagingConfig(fcm.getBoolean("foregroundNotifications"), fcm.getBoolean("autoInitEnabled"));
    }

    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            try (InputStream in = context.getAssets().open("appConfig.json")) {
                instance = new AppConfig(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                // Any read or parse failure is rethrown unchecked and instance stays null, so a
                // later call tries again.
                throw new RuntimeException("cannot read appConfig.json", e);
            }
        }
        return instance;
    }
}
