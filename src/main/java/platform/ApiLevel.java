package platform;

import android.os.Build;

/** The Android API level, or null off Android. */
public final class ApiLevel {
    public static final Integer sdkVersion;

    static {
        Integer version;
        try {
            version = Build.VERSION.SDK_INT;
        } catch (Throwable e) {
            version = null;
        }
        sdkVersion = version;
    }
}
