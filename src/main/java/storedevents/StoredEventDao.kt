package storedevents

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import database.CursorUtil
import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import app.data.SyncRecord
import database.TriggerUtils
import statements.bindValue

/** The stored_events table: events kept for a later upload (the DAO in EventTriggerHelper). */
class StoredEventDao(private val database: RoomDatabase) {

    /** Returns at most limit rows, oldest timestamp first. */
    fun getStoredEvents(limit: Int): ArrayList<SyncRecord> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM stored_events ORDER BY timestamp LIMIT ?", 1)
        statement.bindLong(1, limit.toLong())
        database.assertNotSuspendingTransaction()
        val cursor = TriggerUtils.query(database, statement)
        try {
            val id = CursorUtil.getColumnIndexOrThrow(cursor, "eventId")
            val name = CursorUtil.getColumnIndexOrThrow(cursor, "eventName")
            val properties = CursorUtil.getColumnIndexOrThrow(cursor, "eventProperties")
            val timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp")
            val result = ArrayList<SyncRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val event = SyncRecord()
                event.version = cursor.getInt(id)
                event.key = cursor.getString(name)
                event.value = cursor.getString(properties)
                event.timestamp = if (cursor.isNull(timestamp)) null else cursor.getLong(timestamp)
                result.add(event)
            }
            return result
        } finally {
            cursor.close()
            statement.release()
        }
    }

    fun deleteEvents(eventIds: List<Int?>) {
        val builder = newStringBuilder().append("DELETE FROM stored_events WHERE eventId IN (")
        appendPlaceholders(builder, eventIds.size)
        builder.append(")")
        val statement = database.compileStatement(builder.toString())
        eventIds.forEachIndexed { index, id -> bindValue(statement, index + 1, id) }
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
