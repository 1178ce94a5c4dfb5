package statements

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 * Kind 1 writes a story's last viewed slide (slide index, lastUpdated, then storyId), adding the
 * row when the story has none; kind 3 clears widget_data.
 */
class ReplaceStatement(db: RoomDatabase, private val kind: Int) : SharedSQLiteStatement(db) {
    public override fun createQuery(): String = when (kind) {
        1 -> "INSERT OR REPLACE INTO storyview (last_viewed_slide_index, lastUpdated, storyId) VALUES (?, ?, ?)"
        else -> "DELETE FROM widget_data"
    }
}
