/*
 * Wraps the stored bigText in a new platform big-text style on every platform() call.
 */
package notifications;

import android.app.Notification;

/** The big-text style. */
public class TextStyle implements NotificationBuilder.Style {
    public CharSequence bigText;

    @Override
    public Notification.Style platform() {
        return new Notification.BigTextStyle().bigText(bigText);
    }
}
