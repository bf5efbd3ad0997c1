/*
 * Opens dpn_assistant.db at schema version 1 and creates its single table my_local_app on first
 * open; onUpgrade only logs the two versions and changes nothing.
 */
package net.seldator.dpnassistant.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "dpn_assistant.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is an INTEGER primary key, so SQLite assigns it when an insert leaves it out, as
        // LocalAppDao's inserts do.
        String my_local_apps_table = "CREATE TABLE my_local_app ("
                + "id INTEGER primary key, "
                + "user_id TEXT, "
                + "machine_id TEXT, "
                + "type TEXT, "
                + "img_name TEXT, "
                + "name TEXT, "
                + "img_path TEXT);";
        db.execSQL(my_local_apps_table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("oldVersion", "" + oldVersion);
        Log.i("newVersion", "" + newVersion);
    }
}
