package storedevents

import androidx.room.RoomDatabase
import app.data.SyncRecord
import app.events.EventTriggerHelper

/**
 * The stored_events table: events kept for a later upload. The queries are EventTriggerHelper's,
 * over this database.
 */
class StoredEventDao(private val database: RoomDatabase) {
    private val helper = EventTriggerHelper(database, null)

    /** Returns at most limit rows, oldest timestamp first. */
    fun getStoredEvents(limit: Int): ArrayList<SyncRecord> = helper.getStoredEvents(limit)

    fun deleteEvents(eventIds: List<Int?>) = helper.deleteEvents(ArrayList(eventIds))
}
