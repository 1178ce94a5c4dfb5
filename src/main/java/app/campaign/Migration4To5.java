/*
 * Room migration registered for versions 4 to 5. It adds nullable ttl and lastInitTime integer
 * columns to init_data, and existing rows hold NULL in both until they are written.
 */
package app.campaign;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration4To5 extends Migration {
    public Migration4To5(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase db) {
        db.execSQL("ALTER TABLE `init_data` ADD COLUMN `ttl` INTEGER");
        db.execSQL("ALTER TABLE `init_data` ADD COLUMN `lastInitTime` INTEGER");
    }
}
