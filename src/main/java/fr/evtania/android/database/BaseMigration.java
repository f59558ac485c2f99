package fr.evtania.android.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Shared upgrade step: the earlier steps run first when oldVersion is below this step's version.
 */
public abstract class BaseMigration implements Migration {

    protected void upgrade(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < getVersion() && getNextMigration() != null) {
            getNextMigration().migrate(db, oldVersion);
        }
    }
}
