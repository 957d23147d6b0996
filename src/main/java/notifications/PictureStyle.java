/*
 * Builds a fresh platform big-picture style from the stored picture on each call and passes the
 * expanded large icon on only when bigLargeIconSet is true.
 */
package notifications;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

import androidx.core.graphics.drawable.IconCompat;

/** The big-picture style: the picture, and the large icon shown while expanded once set. */
public class PictureStyle implements NotificationBuilder.Style {
    public IconCompat picture;
    public IconCompat bigLargeIcon;
    public boolean bigLargeIconSet;

    @Override
    public Notification.Style platform() {
        Notification.BigPictureStyle style = new Notification.BigPictureStyle().bigPicture((Bitmap) picture.b);
        if (bigLargeIconSet) {
            // The flag separates "never set" from "set to null": a null bigLargeIcon is still
            // passed on, while an unset one is never touched.
            style.bigLargeIcon(bigLargeIcon == null ? null : Icon.createWithBitmap((Bitmap) bigLargeIcon.b));
        }
        return style;
    }
}
