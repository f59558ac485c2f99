package fr.evtania.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseHelper extends greendao.DaoOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Chooses the step ending at newVersion, whatever oldVersion is. That step first runs the
        // earlier steps when oldVersion is below its own version, and any other target does nothing.
        switch(newVersion) {
            case 3:
                new Migration2To3().migrate(db, oldVersion);
                break;
            case 2:
                new Migration1To2().migrate(db, oldVersion);
                break;
        }
    }
}
