/*
 * Reads cached widget rows from the widget_data table through Room and, in a second mode, builds a
 * WidgetRepository from injected providers. The constructor used decides which casts later
 * succeed: the query methods cast database to UserDatabase_Impl, while get casts it to
 * ContextHolder and the other two fields to Provider. Calling a method from the other mode
 * therefore throws ClassCastException. Each query takes a pooled statement, rejects use inside a
 * suspending transaction, maps columns by name into CachedWidget, and releases the cursor and
 * statement in finally.
 */
package app.widget.store

import android.content.Context
import app.data.CachedWidget
import javax.inject.Provider
import database.CursorUtil
import database.TriggerUtils
import holder.ContextHolder
import host.ClientHost
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import so.plotline.insights.Database.UserDatabase_Impl
import statements.InsertStatement
import statements.ReplaceStatement
import widget.WidgetConfig
import widget.WidgetRepository

// Serves two roles: a DAO over widget_data when built from the database,
// and a provider of WidgetRepository when built from the three providers.
class WidgetDataDao : Provider<Any> {
    /**
     * Holds either the Room database or a ContextHolder, depending on which constructor ran.
     */
    @JvmField
    val database: Any
    @JvmField
    val widgetDataProvider: Any
    @JvmField
    val repositoryProvider: Any

    constructor(database: UserDatabase_Impl) {
        this.database = database
        // In this mode neither field is a Provider, so calling get on an instance built here fails
        // at its first cast.
        widgetDataProvider = InsertStatement(database, 1)
        repositoryProvider = ReplaceStatement(database, 3)
    }

    constructor(
        database: ContextHolder,
        widgetDataProvider: Provider<*>,
        repositoryProvider: Provider<*>
    ) {
        this.database = database
        this.widgetDataProvider = widgetDataProvider
        this.repositoryProvider = repositoryProvider
    }

    fun findByClientElementId(item: String?): CachedWidget? {
        val _statement =
            RoomSQLiteQuery.acquire("SELECT * FROM widget_data where clientElementId = ? LIMIT 1", 1)
        // A null id binds SQL NULL, and clientElementId = NULL never matches, so the method
        // returns null.
        if (item == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, item)
        }
        val db: RoomDatabase = database as UserDatabase_Impl
        // Room throws here when the caller is inside a suspending transaction, because this query
        // runs blocking on the current thread.
        db.assertNotSuspendingTransaction()
        val _cursor = TriggerUtils.query(db, _statement)
        try {
            val _cursorIndexOfWidgetId =
                CursorUtil.getColumnIndexOrThrow(_cursor, "clientElementId")
            val _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetData")
            val _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated")
            val _result: CachedWidget?
            if (_cursor.moveToFirst()) {
                _result = CachedWidget()
                _result!!.widgetId = _cursor.getString(_cursorIndexOfWidgetId)
                _result!!.data = _cursor.getString(_cursorIndexOfData)
                // getLong would turn a NULL lastUpdated into 0, so the null check keeps a missing
                // timestamp distinct from zero.
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _result!!.timestamp = null
                } else {
                    _result!!.timestamp = _cursor.getLong(_cursorIndexOfTimestamp)
                }
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    fun findAllGrouped(): ArrayList<CachedWidget> {
        // GROUP BY without an aggregate makes SQLite return one row per clientElementId, taken
        // from an unspecified row in the group; three rows for id "a" give one CachedWidget for
        // "a".
        val _statement = RoomSQLiteQuery.acquire(
            "SELECT * FROM widget_data GROUP BY clientElementId",
            0
        )
        val db: RoomDatabase = database as UserDatabase_Impl
        db.assertNotSuspendingTransaction()
        val _cursor = TriggerUtils.query(db, _statement)
        try {
            val _cursorIndexOfWidgetId =
                CursorUtil.getColumnIndexOrThrow(_cursor, "clientElementId")
            val _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetData")
            val _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated")
            // The list is sized from the cursor count, and an empty table gives an empty list, not
            // null.
            val _result = ArrayList<CachedWidget>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: CachedWidget = CachedWidget()
                _item.widgetId = _cursor.getString(_cursorIndexOfWidgetId)
                _item.data = _cursor.getString(_cursorIndexOfData)
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _item.timestamp = null
                } else {
                    _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp)
                }
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Each call asks both providers again and returns a new WidgetRepository.
     */
    override fun get(): Any {
        val context = (database as ContextHolder).context as Context
        val clientHost = (widgetDataProvider as Provider<*>).get() as ClientHost
        val widgetConfig = (repositoryProvider as Provider<*>).get() as WidgetConfig
        return WidgetRepository(context, clientHost, widgetConfig)
    }
}
