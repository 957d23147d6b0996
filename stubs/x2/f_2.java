// Stand-in for the SQLite event store: the transport contexts, dropped-event counts and metrics upload time.
package x2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.shape.IntFactory;

public final class f_2 extends SQLiteOpenHelper {
    /** The clock; {@code f()} gives the time in milliseconds. */
    public final IntFactory h;

    public f_2(Context context, String name, IntFactory h) {
        super(context, name, null, 1);
        this.h = h;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transport_contexts (backend_name TEXT NOT NULL)");
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL, events_dropped_count INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER NOT NULL)");
        db.execSQL("INSERT INTO global_log_event_state VALUES (?)", new Object[] {h.f()});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase a() {
        return getWritableDatabase();
    }

    /** Runs fn on the database in one transaction, kept only when fn returns. */
    public Object c(k4.p fn) {
        SQLiteDatabase db = a();
        db.beginTransaction();
        try {
            Object result = fn.a(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}
