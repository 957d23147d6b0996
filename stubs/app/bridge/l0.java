// Stand-in for the wakeful intent helper: the wake locks held, by the id an intent carries, until its work ends.
package app.bridge;

import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

public final class l0 {
    public static final String EXTRA_ID = "wakeful_id";
    public static final SparseArray<PowerManager.WakeLock> a = new SparseArray<>();

    /** Releases and forgets the wake lock held for the intent, if any. */
    public static void b(Intent intent) {
        int id = intent.getIntExtra(EXTRA_ID, 0);
        synchronized (a) {
            PowerManager.WakeLock lock = a.get(id);
            if (lock != null) {
                lock.release();
                a.remove(id);
            }
        }
    }
}
