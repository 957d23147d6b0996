/*
 * Turns a failed token task into an error reply to the page: mode 0 for a failed fetch with code
 * 4, any other mode for a failed delete with code 5.
 */
package app.messaging;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class TokenFailureListener implements OnFailureListener {
    public final int mode;
    public final Activity activity;
    public final String callbackId;

    public TokenFailureListener(Activity activity, String callbackId, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.callbackId = callbackId;
    }

    @Override
    public final void onFailure(Exception e) {
        String message;
        int code;
        switch (this.mode) {
            case 0:
                e.getClass();

                Log.e("FirebaseMessagingManager", "register: could not fetch token", e);
                // The exception message is sent when present; otherwise a fixed fallback text for
                // that mode is used.
                message = e.getMessage();
                if (message == null) {
                    message = "Could not fetch a registration token.";
                }

                code = 4;
                break;
            default:
                e.getClass();

                Log.e("FirebaseMessagingManager", "deleteToken failed", e);
                message = e.getMessage();
                if (message == null) {
                    message = "Could not delete the registration token.";
                }

                code = 5;
        }

        // Both paths log first and then reply through FcmStore.sendErrorCallback, which posts
        // nothing for an empty callbackId.
        FcmStore.sendErrorCallback(this.activity, this.callbackId, code, message);
    }
}
