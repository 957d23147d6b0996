// Stand-in for a function the event store runs in a transaction; kind 19 loads the stored transport contexts.
package k4;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.List;

public final class p {
    public final int kind;

    public p(int kind) {
        this.kind = kind;
    }

    public Object a(SQLiteDatabase db) {
        List<q2.i_2> contexts = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT backend_name FROM transport_contexts", null)) {
            while (cursor.moveToNext()) {
                contexts.add(new q2.i_2(cursor.getString(0)));
            }
        }
        return contexts;
    }
}
