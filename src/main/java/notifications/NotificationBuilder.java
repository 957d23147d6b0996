/*
 * Callers fill the public fields and setters, then build copies them onto a platform
 * Notification.Builder for the stored channel. The small icon is taken from the icon field of the
 * held Notification, and the style is added only when one is set. limitLength stands apart from
 * build, which passes the texts on as they were set.
 */
package notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

/** Collects a notification's parts and builds the platform Notification on its channel. */
public class NotificationBuilder {
    /** Longer texts are cut to this many characters. */
    static final int MAX_LENGTH = 5 * 1024;

    /** A style of the expanded notification. */
    public interface Style {
        Notification.Style platform();
    }

    public final Context context;
    public final String channelId;
    /** Holds the small icon ({@code icon}). */
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public int priority;
    public PendingIntent contentIntent;
    public int number;
    public Bitmap largeIcon;
    public Style style;
    public boolean autoCancel;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /**
     * Null passes through unchanged. A text of 6000 characters comes back as its first 5120, and
     * one of exactly 5120 is returned as it is.
     */
    public static CharSequence limitLength(CharSequence text) {
        return text != null && text.length() > MAX_LENGTH ? text.subSequence(0, MAX_LENGTH) : text;
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public void setLargeIcon(Bitmap icon) {
        this.largeIcon = icon;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public Notification build() {
        // The constructor that takes a channel id needs API 26. Fields never set go in with their
        // Java defaults: null texts, priority 0, number 0 and no large icon.
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setPriority(priority)
                .setAutoCancel(autoCancel)
                .setContentIntent(contentIntent)
                .setNumber(number)
                .setLargeIcon(largeIcon);
        // Without a style the notification keeps the platform's default layout.
        if (style != null) {
            builder.setStyle(style.platform());
        }
        return builder.build();
    }
}
