/*
 * Room migration registered for schema versions 1 to 2. It adds a nullable timestamps text column
 * to events and creates widget_data, one row per clientElementId with its data and last update
 * time.
 */
package app.campaign;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration1To2 extends Migration {
    public Migration1To2(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase db) {
        db.execSQL("ALTER TABLE events ADD COLUMN timestamps TEXT");
        db.execSQL("CREATE TABLE IF NOT EXISTS `widget_data` (`clientElementId` TEXT NOT NULL, `widgetData` TEXT, `lastUpdated` INTEGER, PRIMARY KEY(`clientElementId`))");
    }
}
