/*
 * Schema step from version 1 to 2. migrate runs the inherited upgrade with oldVersion and returns
 * 2. getNextMigration returns null, so no step follows this one.
 */
package fr.evtania.android.database;

import android.database.sqlite.SQLiteDatabase;

public class Migration1To2 extends BaseMigration {

    @Override
    public int migrate(SQLiteDatabase db, int oldVersion) {
        upgrade(db, oldVersion);
        return this.getTargetVersion();
    }

    @Override
    public Migration getNextMigration() {
        return null;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    public int getTargetVersion() {
        return 2;
    }
}
