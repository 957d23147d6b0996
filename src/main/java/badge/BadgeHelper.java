package badge;

import android.content.Context;
import android.content.Intent;

/** Shows a count on the app's launcher icon. */
public final class BadgeHelper {
    private BadgeHelper() {
    }

    /** Sends the launcher badge broadcast for the app's launcher activity; throws when the app has none. */
    public static void applyCount(Context context, int count) {
        String packageName = context.getPackageName();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) {
            throw new IllegalStateException("no launcher activity in " + packageName);
        }
        context.sendBroadcast(new Intent("android.intent.action.BADGE_COUNT_UPDATE")
                .putExtra("badge_count", count)
                .putExtra("badge_count_package_name", packageName)
                .putExtra("badge_count_class_name", launch.getComponent().getClassName()));
    }
}
