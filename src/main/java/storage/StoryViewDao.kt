package storage

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import database.CursorUtil
import app.data.CounterRecord
import database.TriggerUtils
import statements.ReplaceStatement
import statements.bindValue

/** The storyview table: the last viewed slide of each story (the DAO of StoryViewWriter kind 3). */
class StoryViewDao {
    lateinit var database: RoomDatabase
    lateinit var replaceStatement: ReplaceStatement

    /** Returns null when the story has no stored view. */
    fun getStoryById(storyId: String?): CounterRecord? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM storyview where storyId = ? LIMIT 1", 1)
        bindValue(statement, 1, storyId)
        database.assertNotSuspendingTransaction()
        val cursor = TriggerUtils.query(database, statement)
        try {
            if (!cursor.moveToFirst()) return null
            val slideIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_viewed_slide_index")
            val lastUpdated = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdated")
            val view = CounterRecord()
            view.key = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "storyId"))
            view.count = if (cursor.isNull(slideIndex)) null else cursor.getInt(slideIndex)
            view.timestamp = if (cursor.isNull(lastUpdated)) null else cursor.getLong(lastUpdated)
            return view
        } finally {
            cursor.close()
            statement.release()
        }
    }

    fun updateStoryView(storyId: String?, slideIndex: Int?, lastUpdated: Long) {
        database.assertNotSuspendingTransaction()
        val statement = replaceStatement.acquire()
        arrayOf<Any?>(slideIndex, lastUpdated, storyId)
            .forEachIndexed { index, value -> bindValue(statement, index + 1, value) }
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            replaceStatement.release(statement)
        }
    }
}
