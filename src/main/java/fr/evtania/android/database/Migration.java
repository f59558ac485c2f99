/*
 * Contract for one schema step: migrate returns a version; steps chain onward.
 */
package fr.evtania.android.database;

import android.database.sqlite.SQLiteDatabase;

public interface Migration {

    public int migrate(SQLiteDatabase db, int oldVersion);
    public Migration getNextMigration();
    public int getVersion();
}
