/*
 * Opens the database at schema version 1 and builds all tables only when the database is first
 * created; subclasses still supply onUpgrade.
 */
package greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * OpenHelper for greenDAO that creates all tables using DAO information.
 */
public abstract class DaoOpenHelper extends SQLiteOpenHelper {

    public DaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("greenDAO", "Creating tables for schema version 1");
        // Passing false is enough because onCreate runs only on a fresh database.
        DaoMaster.createAllTables(db, false);
    }

}
