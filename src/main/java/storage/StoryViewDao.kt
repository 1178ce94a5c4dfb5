package storage

import androidx.room.RoomDatabase
import app.data.CounterRecord
import app.events.StoryViewWriter
import so.plotline.insights.Database.UserDatabase_Impl
import statements.ReplaceStatement

/**
 * The storyview table: the last viewed slide of each story. The queries are StoryViewWriter's
 * (kind 3), over this database and its replace statement.
 */
class StoryViewDao {
    lateinit var database: RoomDatabase
    lateinit var replaceStatement: ReplaceStatement

    private val writer: StoryViewWriter by lazy {
        StoryViewWriter(database as UserDatabase_Impl).also { it.tertiary = replaceStatement }
    }

    /** Returns null when the story has no stored view. */
    fun getStoryById(storyId: String?): CounterRecord? = writer.getStoryById(storyId)

    /** The stored views of the stories among storyIds. */
    fun getStoriesByIds(storyIds: ArrayList<String?>): ArrayList<CounterRecord> = writer.getStoriesByIds(storyIds)

    fun updateStoryView(storyId: String?, slideIndex: Int?, lastUpdated: Long) =
        writer.updateStoryView(storyId, slideIndex, lastUpdated)
}
