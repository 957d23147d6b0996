// Stand-in for a lifecycle-library runnable; kind 17 is the messaging manager's start-up work.
package androidx.lifecycle;

import app.messaging.MessagingManager;

import com.google.firebase.messaging.FirebaseMessaging;

public final class g0_2 implements Runnable {
    public final int kind;
    public final Object target;

    public g0_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Kind 17: sets Firebase auto-init from the manager's config. */
    @Override
    public void run() {
        FirebaseMessaging.c().g(((MessagingManager) target).config.autoInitEnabled);
    }
}
