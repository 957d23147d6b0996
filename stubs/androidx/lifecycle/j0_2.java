// Stand-in for the process lifecycle owner: the app's state is STARTED while one of its activities is started, else CREATED.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public final class j0_2 implements Application.ActivityLifecycleCallbacks {
    public static final j0_2 o = new j0_2();

    /** l.h_2: the process state. */
    public final Registry l = new Registry();
    private Application application;
    /** The started activities (one started before init and stopped after it is not counted). */
    private final Set<Activity> started = new HashSet<>();

    /** Follows the activities of context's application from now on (called at the app's start). */
    public static synchronized void init(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (o.application != app) {
            // One application per process; a new one (as under test) starts counting anew.
            o.application = app;
            o.started.clear();
            o.l.h_2 = Lifecycle.State.CREATED;
            app.registerActivityLifecycleCallbacks(o);
        }
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        started.add(activity);
        l.h_2 = Lifecycle.State.STARTED;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (started.remove(activity) && started.isEmpty()) {
            l.h_2 = Lifecycle.State.CREATED;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public static final class Registry {
        public volatile Lifecycle.State h_2 = Lifecycle.State.CREATED;
    }
}
