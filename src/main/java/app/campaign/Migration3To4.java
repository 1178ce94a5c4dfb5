/*
 * Room migration registered for versions 3 to 4. It creates storyview, one row per storyId with
 * the last viewed slide index and update time, and adds a nullable properties text column to
 * events.
 */
package app.campaign;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration3To4 extends Migration {
    public Migration3To4(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `storyview` (`storyId` TEXT NOT NULL PRIMARY KEY, `last_viewed_slide_index` INTEGER, `lastUpdated` INTEGER)");
        db.execSQL("ALTER TABLE events ADD COLUMN properties TEXT");
    }
}
