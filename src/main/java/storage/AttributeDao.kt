/*
 * Reads and writes the attributes table through Room. The two lookups bind a pooled
 * RoomSQLiteQuery and hand it to read, which maps each row to a UserAttribute and releases the
 * query. insert and update compile a statement and run it through write, each in its own
 * transaction. A null name binds SQL NULL, which `attributeName = ?` never matches, so find(null)
 * returns null.
 */
package storage

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import database.CursorUtil
import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import app.data.UserAttribute
import database.TriggerUtils
import statements.bindValue

/** The attributes table: one value per attribute name. */
class AttributeDao(private val database: RoomDatabase) {

    /** Returns null when the attribute was never stored. */
    fun find(attributeName: String?): UserAttribute? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM attributes WHERE attributeName = ? LIMIT 1", 1)
        bindValue(statement, 1, attributeName)
        return read(statement).firstOrNull()
    }

    fun getAttributes(attributeNames: List<*>): ArrayList<UserAttribute> {
        val builder = newStringBuilder().append("SELECT * FROM attributes WHERE attributeName IN (")
        // Each name gets one placeholder, bound in list order from index 1, so three names give IN
        // (?,?,?).
        appendPlaceholders(builder, attributeNames.size)
        builder.append(")")
        val statement = RoomSQLiteQuery.acquire(builder.toString(), attributeNames.size)
        attributeNames.forEachIndexed { index, name -> bindValue(statement, index + 1, name) }
        return read(statement)
    }

    /** Fails on a name that is already stored. */
    fun insert(attribute: UserAttribute) {
        write("INSERT OR ABORT INTO attributes (attributeName, attribute_value) VALUES (?, ?)", attribute.key, attribute.value)
    }

    /**
     * If the name is not stored, no row changes and none is added.
     */
    fun update(attributeName: String?, value: String?) {
        write("UPDATE attributes SET attribute_value = ? WHERE attributeName = ?", value, attributeName)
    }

    private fun write(sql: String, vararg values: Any?) {
        val statement = database.compileStatement(sql)
        values.forEachIndexed { index, value -> bindValue(statement, index + 1, value) }
        // Only setTransactionSuccessful commits; if executeUpdateDelete throws, endTransaction
        // rolls the write back, and the statement is closed either way.
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            statement.close()
        }
    }

    private fun read(statement: RoomSQLiteQuery): ArrayList<UserAttribute> {
        // The cursor is closed and the query returned to its pool in finally, even when reading
        // fails.
        database.assertNotSuspendingTransaction()
        val cursor = TriggerUtils.query(database, statement)
        try {
            val name = CursorUtil.getColumnIndexOrThrow(cursor, "attributeName")
            val value = CursorUtil.getColumnIndexOrThrow(cursor, "attribute_value")
            val result = ArrayList<UserAttribute>(cursor.count)
            while (cursor.moveToNext()) {
                val attribute = UserAttribute()
                attribute.key = cursor.getString(name)
                attribute.value = cursor.getString(value)
                result.add(attribute)
            }
            return result
        } finally {
            cursor.close()
            statement.release()
        }
    }
}
