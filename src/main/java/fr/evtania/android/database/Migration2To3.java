/*
 * Schema step from version 2 to 3. migrate runs the inherited upgrade with oldVersion and returns
 * 3. getNextMigration returns a fresh Migration1To2, the step for the versions below this one.
 */
package fr.evtania.android.database;

import android.database.sqlite.SQLiteDatabase;

public class Migration2To3 extends BaseMigration {

    @Override
    public int migrate(SQLiteDatabase db, int oldVersion) {
        super.upgrade(db,oldVersion);
        return this.getTargetVersion();
    }

    @Override
    public Migration getNextMigration() {
        return new Migration1To2();
    }

    @Override
    public int getVersion() {
        return 2;
    }

    public int getTargetVersion() {
        return 3;
    }
}
