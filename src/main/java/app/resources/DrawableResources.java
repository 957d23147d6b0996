package app.resources;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import org.json.JSONObject;

public final class DrawableResources {
    /** The script that calls the page's function named callbackId with the JSON payload. */
    public static String buildCallbackScript(String callbackId, JSONObject payload) {
        return callbackId + "(" + payload + ");";
    }

    /** The drawable of id, or null when it cannot be loaded. */
    public static Drawable loadDrawable(Context context, int id) {
        try {
            return context.getDrawable(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
