/*
 * Serves four roles chosen by the constructor and remembered in classId, with primary, secondary
 * and tertiary holding different objects in each. As a Task listener (0) it removes a key from an
 * Rpc's pending map and cancels its timeout; role 1 stores a CleverTap config and callback; role 2
 * builds a singly linked list of name/value holders that toString prints; role 3 reads and updates
 * the storyview table through UserDatabase_Impl. Methods cast the fields to their own role's
 * types, so they work only on an instance built by the matching constructor.
 */
package app.events

import com.google.android.gms.cloudmessaging.Rpc
import com.google.android.gms.internal.measurement.ValueHolder
import com.google.android.gms.internal.measurement.UnconditionalValueHolder
import android.content.Context
import android.database.Cursor
import com.clevertap.android.sdk.CleverTapInstanceConfig
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.Arrays
import java.util.concurrent.ScheduledFuture
import com.clevertap.android.sdk.CleverTapAPI
import app.data.CounterRecord
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.sqlite.db.SupportSQLiteStatement
import database.CursorUtil
import database.TriggerUtils
import statements.ReplaceStatement
import so.plotline.insights.Database.UserDatabase_Impl

class StoryViewWriter : OnCompleteListener<Any?> {

    /**
     * Set once per constructor (0 to 3); only toString reads it, the other methods rely on their
     * casts instead.
     */
    val classId: Int
    val primary: Any?
    val secondary: Any?
    var tertiary: Any?

    constructor(client: Rpc, key: String, timeout: ScheduledFuture<*>) {
        this.classId = 0
        this.primary = client
        this.secondary = key
        this.tertiary = timeout
    }

    /**
     * instanceWithConfig is called for its side effect; its result is not kept.
     */
    constructor(callBack: Any?, context: Context, config: CleverTapInstanceConfig) {
        this.classId = 1
        this.secondary = context
        this.primary = config
        this.tertiary = callBack
        CleverTapAPI.instanceWithConfig(context, config)
    }

    constructor(name: String) {
        this.classId = 2
        // head is a sentinel that toString never prints: primary keeps pointing at it while
        // tertiary moves to the newest holder as add methods append.
        var head: ValueHolder = ValueHolder()
        this.primary = head
        this.tertiary = head
        this.secondary = name
    }

    constructor(db: UserDatabase_Impl) {
        this.classId = 3
        this.primary = db
        // Two ReplaceStatement objects are built; updateStoryView uses the one in tertiary.
        this.secondary = ReplaceStatement(db, 1)
        this.tertiary = ReplaceStatement(db, 1)
    }

    /**
     * One placeholder is added per id, e.g. two ids give "IN (?,?)" with two bound arguments. A
     * null id binds NULL and matches nothing, a duplicate id returns its row once, and with no
     * ORDER BY rows come in SQLite's order.
     */
    fun getStoriesByIds(storyIds: ArrayList<String?>): ArrayList<CounterRecord> {
        val _stringBuilder: StringBuilder = StringBuilder("SELECT * FROM storyview where storyId IN (")
        val _inputSize: Int = storyIds.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize)
        var _argIndex: Int = 1
        for (_item: String? in storyIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        (this.primary as UserDatabase_Impl).assertNotSuspendingTransaction()
        val _util: Cursor = TriggerUtils.query((this.primary as UserDatabase_Impl), _statement)
        try {
            val _colId: Int = CursorUtil.getColumnIndexOrThrow(_util, "storyId")
            val _colSlideIndex: Int = CursorUtil.getColumnIndexOrThrow(_util, "last_viewed_slide_index")
            val _colLastUpdated: Int = CursorUtil.getColumnIndexOrThrow(_util, "lastUpdated")
            val _result: ArrayList<CounterRecord> = ArrayList<CounterRecord>(_util.count)
            while (_util.moveToNext()) {
                val _item_1: CounterRecord = CounterRecord()
                _item_1.storyId = _util.getString(_colId)
                // Nullable columns are read through isNull so NULL stays null rather than 0.
                _item_1.slideIndex = if (_util.isNull(_colSlideIndex)) null else _util.getInt(_colSlideIndex)
                _item_1.lastUpdated = if (_util.isNull(_colLastUpdated)) null else _util.getLong(_colLastUpdated)
                _result.add(_item_1)
            }
            return _result
        } finally {
            _util.close()
            _statement.release()
        }
    }

    /**
     * Returns null when no row matches; a null storyId binds NULL, and "= NULL" is never true, so
     * it also returns null.
     */
    fun getStoryById(storyId: String?): CounterRecord? {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM storyview where storyId = ? LIMIT 1", 1)
        if (storyId == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, storyId)
        }
        (this.primary as UserDatabase_Impl).assertNotSuspendingTransaction()
        val _util: Cursor = TriggerUtils.query((this.primary as UserDatabase_Impl), _statement)
        try {
            val _colId: Int = CursorUtil.getColumnIndexOrThrow(_util, "storyId")
            val _colSlideIndex: Int = CursorUtil.getColumnIndexOrThrow(_util, "last_viewed_slide_index")
            val _colLastUpdated: Int = CursorUtil.getColumnIndexOrThrow(_util, "lastUpdated")
            val _result: CounterRecord?
            if (_util.moveToFirst()) {
                _result = CounterRecord()
                _result.storyId = _util.getString(_colId)
                _result.slideIndex = if (_util.isNull(_colSlideIndex)) null else _util.getInt(_colSlideIndex)
                _result.lastUpdated = if (_util.isNull(_colLastUpdated)) null else _util.getLong(_colLastUpdated)
            } else {
                _result = null
            }
            return _result
        } finally {
            _util.close()
            _statement.release()
        }
    }

    /**
     * Binds slide index to 1, lastUpdated to 2 and storyId to 3; a null value binds NULL. The
     * statement is always handed back through tertiary's c() in finally.
     */
    fun updateStoryView(storyId: String?, slideIndex: Int?, lastUpdated: Long?) {
        (this.primary as UserDatabase_Impl).assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = (this.tertiary as ReplaceStatement).acquire()
        if (slideIndex == null) {
            _stmt.bindNull(1)
        } else {
            _stmt.bindLong(1, slideIndex.toLong())
        }
        if (lastUpdated == null) {
            _stmt.bindNull(2)
        } else {
            _stmt.bindLong(2, lastUpdated)
        }
        if (storyId == null) {
            _stmt.bindNull(3)
        } else {
            _stmt.bindString(3, storyId as String)
        }
        (this.primary as UserDatabase_Impl).beginTransaction()
        try {
            // The row count from executeUpdateDelete is not checked, so a missing storyId changes
            // nothing and raises no error.
            _stmt.executeUpdateDelete()
            (this.primary as UserDatabase_Impl).setTransactionSuccessful()
        } finally {
            (this.primary as UserDatabase_Impl).endTransaction()
            (this.tertiary as ReplaceStatement).release(_stmt)
        }
    }

    /**
     * Appends after the current tail so entries print in call order; the float is turned into text
     * now.
     */
    fun addFloatParam(name: String, value: Float) {
        val text: String = value.toString()
        val entry = UnconditionalValueHolder()
        (this.tertiary as ValueHolder).c = entry
        this.tertiary = entry
        entry.b = text
        entry.a = name
    }

    /**
     * Note the argument order differs from addFloatParam: value first, name second. Example:
     * addIntParam(3, "n") then addValueParam(null, "x") on name "S" prints "S{n=3, x=null}".
     */
    fun addIntParam(value: Int, name: String) {
        val text: String = value.toString()
        val entry = UnconditionalValueHolder()
        (this.tertiary as ValueHolder).c = entry
        this.tertiary = entry
        entry.b = text
        entry.a = name
    }

    /**
     * Keeps the object itself, so it is formatted only when toString runs.
     */
    fun addValueParam(value: Any?, name: String) {
        val entry = ValueHolder()
        (this.tertiary as ValueHolder).c = entry
        this.tertiary = entry
        entry.b = value
        entry.a = name
    }

    /**
     * Removal happens under the lock on client.a; cancel(false) stops the pending timeout without
     * interrupting it if already running.
     */
    override fun onComplete(task: Task<Any?>) {
        val client: Rpc = this.primary as Rpc
        val key: String = this.secondary as String
        val timeout: ScheduledFuture<*> = this.tertiary as ScheduledFuture<*>
        synchronized(client.a) {
            client.a.remove(key)
        }

        timeout.cancel(false)
    }

    /**
     * Only role 2 has a custom format; the other roles use Object's toString.
     */
    override fun toString(): String {
        if (this.classId != 2) {
            return super.toString()
        }

        val builder: StringBuilder = StringBuilder(32)
        builder.append(this.secondary as String)
        builder.append('{')
        var separator: String = ""
        // Printing starts after the sentinel head, and the separator is empty for the first entry
        // only.
        var current: ValueHolder? = (this.primary as ValueHolder).c as ValueHolder?
        while (current != null) {
            val value: Any? = current.b
            builder.append(separator)
            val name: String? = current.a as String?
            if (name != null) {
                builder.append(name)
                builder.append('=')
            }
            // Arrays are printed by their contents, without the enclosing brackets
            if (value != null && value.javaClass.isArray()) {
                // The value is wrapped in an outer array and that outer pair of brackets is cut
                // off: an int array {1, 2} gives "[[1, 2]]", of which "[1, 2]" is appended.
                val text: String = Arrays.deepToString(arrayOf<Any>(value))
                builder.append(text, 1, text.length - 1)
            } else {
                builder.append(value)
            }
            current = current.c as ValueHolder?
            separator = ", "
        }

        builder.append('}')
        return builder.toString()
    }
}
