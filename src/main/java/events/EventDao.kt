/*
 * Reads and updates rows of the events table through Room. findByName and getEvents each build a
 * query, bind the event names and pass it to read, which maps every cursor row into an
 * EventRecord. update binds new values into the update statement and runs it inside a transaction.
 * database and updateStatement are lateinit, so they must be assigned before the first call, or
 * Kotlin throws UninitializedPropertyAccessException.
 */
package events

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import database.CursorUtil
import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import app.data.EventRecord
import database.TriggerUtils
import statements.InsertStatement
import statements.UpdateStatement
import statements.bindValue

/** The events table: per-event counts, first and last use, recent timestamps and properties. */
class EventDao(kind: Int) {
    lateinit var database: RoomDatabase
    lateinit var updateStatement: UpdateStatement
    lateinit var insertStatement: InsertStatement

    /** Returns null when the event was never stored. */
    fun findByName(eventName: String?): EventRecord? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM events WHERE eventName = ? LIMIT 1", 1)
        bindValue(statement, 1, eventName)
        // LIMIT 1 keeps at most one row, and firstOrNull turns an empty result into null.
        return read(statement).firstOrNull()
    }

    fun getEvents(eventNames: List<String?>): List<EventRecord> {
        val builder = newStringBuilder().append("SELECT * FROM events WHERE eventName IN (")
        // appendPlaceholders writes one "?" per name, so three names give "IN (?,?,?)". acquire is
        // sized with the same count, so every placeholder receives a bind.
        appendPlaceholders(builder, eventNames.size)
        builder.append(")")
        val statement = RoomSQLiteQuery.acquire(builder.toString(), eventNames.size)
        // SQL parameters count from 1, hence index + 1.
        eventNames.forEachIndexed { index, name -> bindValue(statement, index + 1, name) }
        return read(statement)
    }

    fun update(eventName: String?, count: Int, lastUsed: Long, timestamps: String?, properties: String?) {
        database.assertNotSuspendingTransaction()
        val statement = updateStatement.acquire()
        // Values are bound at positions 1 to 5 in this order, with the event name last.
        arrayOf<Any?>(count, lastUsed, timestamps, properties, eventName)
            .forEachIndexed { index, value -> bindValue(statement, index + 1, value) }
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            // Success is marked only after the update ran. If executeUpdateDelete throws,
            // endTransaction ends the transaction without it.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            // Releasing in finally hands the statement back even when the update fails.
            updateStatement.release(statement)
        }
    }

    private fun read(statement: RoomSQLiteQuery): ArrayList<EventRecord> {
        database.assertNotSuspendingTransaction()
        val cursor = TriggerUtils.query(database, statement)
        try {
            val name = CursorUtil.getColumnIndexOrThrow(cursor, "eventName")
            val count = CursorUtil.getColumnIndexOrThrow(cursor, "count")
            val firstUsed = CursorUtil.getColumnIndexOrThrow(cursor, "first_used")
            val lastUsed = CursorUtil.getColumnIndexOrThrow(cursor, "last_used")
            val timestamps = CursorUtil.getColumnIndexOrThrow(cursor, "timestamps")
            val properties = CursorUtil.getColumnIndexOrThrow(cursor, "properties")
            // Column indices are looked up once, before the loop, and getColumnIndexOrThrow throws
            // if a column is missing. The list is presized to the row count.
            val result = ArrayList<EventRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val record = EventRecord()
                record.eventName = cursor.getString(name)
                // The isNull checks keep a NULL column as null rather than the 0 that getInt or
                // getLong would return.
                record.count = if (cursor.isNull(count)) null else cursor.getInt(count)
                record.firstSeen = if (cursor.isNull(firstUsed)) null else cursor.getLong(firstUsed)
                record.lastSeen = if (cursor.isNull(lastUsed)) null else cursor.getLong(lastUsed)
                record.timestamps = cursor.getString(timestamps)
                record.eventProperties = cursor.getString(properties)
                result.add(record)
            }
            return result
        } finally {
            cursor.close()
            // The cursor is closed and the query released even when mapping throws.
            statement.release()
        }
    }
}
