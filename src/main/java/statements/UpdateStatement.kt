package statements

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 * Kind 1 updates an events row (count, last_used, timestamps, properties, then eventName);
 * kind 2 clears init_data, kind 3 clears feature_flags.
 */
class UpdateStatement(db: RoomDatabase, private val kind: Int) : SharedSQLiteStatement(db) {
    public override fun createQuery(): String = when (kind) {
        1 -> "UPDATE events SET count = ?, last_used = ?, timestamps = ?, properties = ? WHERE eventName = ?"
        2 -> "DELETE FROM init_data"
        else -> "DELETE FROM feature_flags"
    }
}
