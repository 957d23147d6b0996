package app.config;

/** The messaging plugin's settings from the app's config file. */
public final class MessagingConfig {
    public final boolean foregroundNotifications;
    public final boolean autoInitEnabled;

    public MessagingConfig(boolean foregroundNotifications, boolean autoInitEnabled) {
        this.foregroundNotifications = foregroundNotifications;
        this.autoInitEnabled = autoInitEnabled;
    }
}
