package app.bridge;

import androidx.lifecycle.j_2;

import app.inject.Provider;

/** The notification part of a push; in the component graph, the providers it is made from. */
public class NotificationPayload {
    public String title;
    public String body;
    public String channelId;
    public String image;

    public Provider defaultProvider;
    public Provider storeProvider;
    public j_2 lifecycleFactory;
    public Provider secondaryStoreProvider;

    public NotificationPayload() {
    }

    public NotificationPayload(Provider defaultProvider, Provider storeProvider, j_2 lifecycleFactory, Provider secondaryStoreProvider) {
        this.defaultProvider = defaultProvider;
        this.storeProvider = storeProvider;
        this.lifecycleFactory = lifecycleFactory;
        this.secondaryStoreProvider = secondaryStoreProvider;
    }
}
