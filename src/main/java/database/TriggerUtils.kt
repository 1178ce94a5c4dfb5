/*
 * Drops Room's FTS content-sync triggers by listing every trigger in sqlite_master and removing
 * those named with the room_fts_content_sync_ prefix, and hands a RoomSQLiteQuery to
 * RoomDatabase.query to get a Cursor.
 */
package database

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.room.RoomSQLiteQuery
import android.database.Cursor

// Room's DBUtil helpers as this SDK calls them.
object TriggerUtils {
    fun dropFtsSyncTriggers(db: SupportSQLiteDatabase) {
        val triggers = ArrayList<String>()
        db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->
            while (cursor.moveToNext()) triggers.add(cursor.getString(0))
        }
        // Names are collected first and the cursor is closed by use before any DROP runs.
        triggers.forEach { triggerName ->
            if (triggerName.startsWith("room_fts_content_sync_")) {
                db.execSQL("DROP TRIGGER IF EXISTS $triggerName")
            }
        }
    }

    fun runQuery(db: RoomDatabase, sqLiteQuery: RoomSQLiteQuery): Cursor {
        return query(db, sqLiteQuery)
    }

    fun query(db: RoomDatabase, sqLiteQuery: RoomSQLiteQuery): Cursor {
        return db.query(sqLiteQuery)
    }
}
