package app.result;

import android.app.Activity;
import android.content.pm.PackageManager;

import app.bridge.DispatchCallback;

/**
 * Asks for a runtime permission through Activity.requestPermissions and hands the answer
 * (Boolean granted) to the callback; the activity passes its onRequestPermissionsResult to onResult.
 */
public final class PermissionLauncher {
    public static final int REQUEST_CODE = 1001;

    public final Activity activity;
    public final DispatchCallback callback;

    public PermissionLauncher(Activity activity, DispatchCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void launch(String permission) {
        activity.requestPermissions(new String[] {permission}, REQUEST_CODE);
    }

    public void onResult(int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            callback.a(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
