/*
 * Reads the newest row of the init_data table back into an InitDataCache through Room's cursor
 * helpers. The database and the two prepared statements are lateinit fields, so they must be
 * assigned before any query runs. findCache is the only reader, and every read goes through one
 * pooled query that is released afterwards.
 */
package initdata

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import database.CursorUtil
import app.data.InitDataCache
import database.TriggerUtils
import statements.InsertStatement
import statements.UpdateStatement

/** The init_data table: the cached init payload, written as one row after clearing the table. */
class InitDataDao {
    /**
     * Must be assigned before findCache runs, since reading an unassigned lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var database: RoomDatabase
    lateinit var upsertStatement: InsertStatement
    lateinit var clearStatement: UpdateStatement

    /** Returns the latest cached payload, or null when none is stored. */
    fun findCache(): InitDataCache? {
        // ORDER BY id DESC LIMIT 1 picks the row with the highest id: with rows 3 and 7 stored,
        // row 7 comes back.
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM init_data ORDER BY id DESC LIMIT 1", 0)
        database.assertNotSuspendingTransaction()
        val cursor = TriggerUtils.query(database, statement)
        try {
            if (!cursor.moveToFirst()) return null
            val lastInitTime = CursorUtil.getColumnIndexOrThrow(cursor, "lastInitTime")
            val ttl = CursorUtil.getColumnIndexOrThrow(cursor, "ttl")
            val cache = InitDataCache()
            cache.id = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id"))
            cache.data = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "initData"))
            // The isNull checks keep a stored NULL as a null timestamp or ttl in the cache instead
            // of reading it as a number.
            cache.timestamp = if (cursor.isNull(lastInitTime)) null else cursor.getLong(lastInitTime)
            cache.ttl = if (cursor.isNull(ttl)) null else cursor.getLong(ttl)
            return cache
        } finally {
            cursor.close()
            statement.release()
        }
    }
}
