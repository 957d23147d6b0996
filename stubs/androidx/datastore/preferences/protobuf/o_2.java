// Stand-in for a shared static-helper class: the messaging plugin's error codes and messages, string joining, a listener failure.
package androidx.datastore.preferences.protobuf;

import java.util.List;

public final class o_2 {
    private static final String[] CODES = {"NOT_INITIALIZED", "PERMISSION_DENIED", "NO_TOKEN",
            "TOKEN_FETCH_FAILED", "TOKEN_DELETE_FAILED", "SUBSCRIBE_FAILED", "UNSUBSCRIBE_FAILED", "INVALID_TOPIC"};
    private static final String[] MESSAGES = {"Firebase is not initialized.",
            "Notification permission was denied.",
            "No registration token is stored.",
            "Could not fetch a registration token.",
            "Could not delete the registration token.",
            "Topic subscription failed.",
            "Topic unsubscription failed.",
            "Invalid topic name."};

    /** The message of error code (1 to 8). */
    public static String i(int code) {
        return MESSAGES[code - 1];
    }

    /** The code text of error code (1 to 8). */
    public static String j(int code) {
        return CODES[code - 1];
    }

    /** The failure to throw for the listener at index of listeners: it cannot take the insets. */
    public static RuntimeException k(Object index, Object listeners) {
        return new ClassCastException(((List) listeners).get((Integer) index) + " is not an insets listener");
    }

    public static String n(String a, String b, String c) {
        return a + b + c;
    }
}
