/*
 * Provides Room's insertion adapter for three tables. createQuery picks the SQL by kind, while
 * bind picks the values by the entity's own runtime type and passes them through bindValue. The
 * caller must pair each kind with the matching entity so that the value count equals the
 * placeholder count. Any entity that is neither CachedWidget nor InitDataCache is cast to
 * EventRecord.
 */
package statements

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteStatement
import app.data.CachedWidget
import app.data.EventRecord
import app.data.InitDataCache

/**
 * The row inserts of the SDK's tables; kind 1 widget_data, 2 init_data (a new autoincrement id),
 * 3 events.
 */
class InsertStatement(db: RoomDatabase, private val kind: Int) : EntityInsertionAdapter<Any>(db) {
    public override fun createQuery(): String = when (kind) {
        1 -> "INSERT OR REPLACE INTO `widget_data` (`clientElementId`,`widgetData`,`lastUpdated`) VALUES (?,?,?)"
        // nullif turns an id of 0 into NULL, so SQLite assigns a fresh rowid; an id of 7 binds as
        // 7 and replaces that row.
        2 -> "INSERT OR REPLACE INTO `init_data` (`id`,`initData`,`lastInitTime`,`ttl`) VALUES (nullif(?, 0),?,?,?)"
        else -> "INSERT OR ABORT INTO `events` (`eventName`,`count`,`first_used`,`last_used`,`timestamps`,`properties`) VALUES (?,?,?,?,?,?)"
    }

    public override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        val values: Array<Any?> = when (entity) {
            is CachedWidget -> arrayOf(entity.widgetId, entity.data, entity.timestamp)
            is InitDataCache -> arrayOf(entity.id, entity.data, entity.timestamp, entity.ttl)
            else -> (entity as EventRecord).let {
                arrayOf(it.eventName, it.count, it.firstSeen, it.lastSeen, it.timestamps, it.eventProperties)
            }
        }
        values.forEachIndexed { index, value -> bindValue(statement, index + 1, value) }
    }
}

/** Binds a text, a whole number or SQL NULL at the 1-based index. */
fun bindValue(program: SupportSQLiteProgram, index: Int, value: Any?) {
    // A Number binds as a long, so 2.7 becomes 2; a Boolean or any other object binds as its
    // toString text.
    when (value) {
        null -> program.bindNull(index)
        is Number -> program.bindLong(index, value.toLong())
        else -> program.bindString(index, value.toString())
    }
}
