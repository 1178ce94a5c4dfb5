/*
 * Declares the DAOs of the SDK's Room database and empties all its tables in one transaction.
 */
package so.plotline.insights.Database

import androidx.room.RoomDatabase
import app.widget.store.WidgetDataDao
import events.EventDao
import flags.FeatureFlagDao
import initdata.InitDataDao
import storage.AttributeDao
import storage.StoryViewDao
import storedevents.StoredEventDao

/** The SDK's Room database "event-db-4"; Room builds UserDatabase_Impl for it. */
abstract class UserDatabase : RoomDatabase() {
    abstract val eventDao: EventDao
    abstract val storedEventDao: StoredEventDao
    abstract val widgetDataDao: WidgetDataDao
    abstract val initDataDao: InitDataDao
    abstract val attributeDao: AttributeDao
    abstract val storyViewDao: StoryViewDao
    abstract val featureFlagDao: FeatureFlagDao

    /**
     * Java callers such as ValueComparator use these methods, since from Java the properties are
     * reached as getEventDao() and getAttributeDao().
     */
    fun eventDao(): EventDao = eventDao

    fun attributeDao(): AttributeDao = attributeDao

    /**
     * If any DELETE throws, endTransaction runs without the success mark and all seven deletions
     * roll back together.
     */
    override fun clearAllTables() {
        val db = openHelper.writableDatabase
        beginTransaction()
        try {
            for (table in arrayOf("events", "attributes", "widget_data", "init_data", "storyview", "stored_events", "feature_flags")) {
                db.execSQL("DELETE FROM `$table`")
            }
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }
}
