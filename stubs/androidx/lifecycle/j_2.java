// Stand-in for several runtime objects, by constructor: an upload request, the upload scheduler and runtime of
// the component graph, a typed array of tint attributes.
package androidx.lifecycle;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import java.net.URL;

import app.inject.Provider;
import app.shape.IntFactory;

public final class j_2 implements Provider {
    public static final String ACTION_UPLOAD = "co.vellador.android.UPLOAD";

    /** Request: the URL. Scheduler: the ContextProvider. Runtime: the BridgeFactory. */
    public final Object h;
    /** Request: the body ({@code p2.i_2}). Scheduler: the store provider. Runtime: the ContainerBuilder. Tint: the TypedArray. */
    public final Object i;
    /** Request: the API key or null. Scheduler: the clock (IntFactory). Runtime: the NotificationPayload. */
    public final Object j;
    /** 18 the scheduler, 11 the runtime; 0 for the other roles. */
    public final int kind;

    public j_2(URL url, p2.i_2 body, String apiKey) {
        this(url, body, apiKey, 0, false);
    }

    /** A graph object; the flag is not used by either kind. */
    public j_2(Object h, Object i, Object j, int kind, boolean flag) {
        this.h = h;
        this.i = i;
        this.j = j;
        this.kind = kind;
    }

    public j_2(TypedArray tintArray) {
        this(null, tintArray, null, 0, false);
    }

    /** The graph hands out this object itself. */
    @Override
    public Object get() {
        return this;
    }

    /**
     * Schedules an upload broadcast for the context, 30 s per attempt from now. Unless forced, a context with an
     * upload already pending is left as it is.
     */
    public void A(q2.i_2 context, int attempt, boolean force) {
        Context app = (Context) ((Provider) h).get();
        Intent intent = new Intent(ACTION_UPLOAD).setPackage(app.getPackageName())
                .putExtra("backendName", context.a).putExtra("attemptNumber", attempt);
        int id = context.a.hashCode();
        if (!force && PendingIntent.getBroadcast(app, id, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE) != null) {
            return;
        }
        PendingIntent operation = PendingIntent.getBroadcast(app, id, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        app.getSystemService(AlarmManager.class).set(AlarmManager.RTC, ((IntFactory) j).f() + 30000L * attempt, operation);
    }

    /** The colour list at index of the tint array. */
    public ColorStateList j(int index) {
        return ((TypedArray) i).getColorStateList(index);
    }
}
