/*
 * Wraps one FirebaseMessaging instance in a final field so it can be passed around as an object.
 */
package app.bridge;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Holds a {@link FirebaseMessaging} instance.
 */
public final class MessagingHolder {
    public final FirebaseMessaging messaging;

    public MessagingHolder(FirebaseMessaging messaging) {
        this.messaging = messaging;
    }
}
