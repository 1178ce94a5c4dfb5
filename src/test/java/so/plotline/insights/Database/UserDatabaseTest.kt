/*
 * Checks the Room database `UserDatabase` as the app builds it. `open()` registers the migrations
 * from 1→2 through 6→7 and records the instance in `db`; `rows()` queries that instance and
 * `close()` shuts it after each test. The tests reopen a fresh schema and migrate a hand-made
 * version 1 file. They also write and read each table through its DAO's statements, and check the
 * preferences store behind `FeatureFlagStorage`.
 */
package so.plotline.insights.Database

import android.content.ContentValues
import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import app.campaign.Migration1To2
import app.campaign.Migration2To3
import app.campaign.Migration3To4
import app.campaign.Migration4To5
import app.campaign.Migration5To6
import app.campaign.Migration6To7
import app.data.CachedWidget
import app.data.EventRecord
import app.data.FeatureFlag
import app.data.FeatureFlagStorage
import app.data.InitDataCache
import app.data.UserAttribute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserDatabaseTest {
    /**
     * The Robolectric application, which owns the database file and the preferences used here.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The last instance `open()` built; `rows()` needs it, and `close()` releases it after each
     * test.
     */
    private var db: UserDatabase? = null

    // Built the way PlotlineSdk.initDatabase builds it.
    private fun open(): UserDatabase = Room.databaseBuilder(app, UserDatabase::class.java, "event-db-4")
        .addMigrations(Migration1To2(1, 2), Migration2To3(2, 3), Migration3To4(3, 4),
            Migration4To5(4, 5), Migration5To6(5, 6), Migration6To7(6, 7))
        .allowMainThreadQueries().build().also { db = it }

    /**
     * Returns each result row as its columns joined by `|`, with SQL NULL written as null; `use`
     * closes the cursor once the sequence ends.
     */
    private fun rows(sql: String): List<String> = db!!.query(sql, null).use { c ->
        generateSequence { if (c.moveToNext()) (0 until c.columnCount).joinToString("|") { c.getString(it) ?: "null" } else null }.toList()
    }

    @After
    fun close() {
        // Null when a test never opened the database.
        db?.close()
    }

    @Test
    fun opensAtVersion7WithItsTablesAndPassesTheIdentityCheckOnReopen() {
        // Touching `writableDatabase` makes Room create the file and record its identity hash.
        open().openHelper.writableDatabase
        db!!.close()
        // Reopening the same file makes Room check the stored identity hash against the schema on
        // first access below.
        val database = open()
        assertEquals(7, database.openHelper.readableDatabase.version)
        // Every table the schema creates, in name order, with SQLite's and Android's own tables
        // filtered out.
        assertEquals(listOf("attributes", "events", "feature_flags", "init_data", "room_master_table", "stored_events", "storyview", "widget_data"),
            rows("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite%' AND name NOT LIKE 'android%' ORDER BY name"))
        // The hash Room wrote into its master table when it created the schema.
        assertEquals(listOf("0e8b89b433cdfb1bc449f4a61e4770de"), rows("SELECT identity_hash FROM room_master_table"))
    }

    @Test
    fun migratesAVersion1DatabaseTo7KeepingItsRows() {
        // Room's path for the same name, with its folder made so a plain SQLite file can be
        // written there first.
        val path = app.getDatabasePath("event-db-4").apply { parentFile!!.mkdirs() }
        // Writes the version 1 schema by hand: two tables with one row each.
        SQLiteDatabase.openOrCreateDatabase(path, null).use { old ->
            old.execSQL("CREATE TABLE `events` (`eventName` TEXT NOT NULL, `count` INTEGER, `first_used` INTEGER, `last_used` INTEGER, PRIMARY KEY(`eventName`))")
            old.execSQL("CREATE TABLE `attributes` (`attributeName` TEXT NOT NULL, `attribute_value` TEXT, PRIMARY KEY(`attributeName`))")
            old.execSQL("INSERT INTO events VALUES ('open', 3, 10, 20)")
            old.execSQL("INSERT INTO attributes VALUES ('plan', 'gold')")
            // Version 1 makes the next open run all six migrations in order up to 7.
            old.version = 1
        }
        val database = open()
        val event = database.eventDao.findByName("open")!!
        // Columns the migrations added read back as null for the old row, while the original count
        // and times survive.
        assertEquals(listOf<Any?>(3, 10L, 20L, null, null), listOf(event.count, event.firstSeen, event.lastSeen, event.timestamps, event.eventProperties))
        assertEquals("gold", database.attributeDao().find("plan")!!.value)
        assertEquals(7, database.openHelper.readableDatabase.version)
    }

    @Test
    fun writesAndReadsBackEveryTableThroughItsDao() {
        val database = open()
        // widget_data, as WidgetSaveTask clears and fills it
        val widgets = database.widgetDataDao
        // Two widgets go in with one call; the second sets only its id, so its timestamp stays
        // null.
        val widget = CachedWidget().apply { widgetId = "home"; data = "[{\"widgetId\":\"w1\"}]"; timestamp = 5L }
        (widgets.widgetDataProvider as statements.InsertStatement).insert(arrayOf(widget, CachedWidget().apply { widgetId = "cart" }))
        assertEquals(5L, widgets.findByClientElementId("home")!!.timestamp)
        assertNull(widgets.findByClientElementId("cart")!!.timestamp)
        // Executing this statement clears the table, as the empty grouped result after it shows.
        val clear = widgets.repositoryProvider as statements.ReplaceStatement
        clear.acquire().executeUpdateDelete()
        assertEquals(0, widgets.findAllGrouped().size)

        // events, as EventRecordTask counts them
        val events = database.eventDao()
        // One event inserted with count 1 and both times at 1.
        events.insertStatement.insert(arrayOf(EventRecord().apply { eventName = "buy"; count = 1; firstSeen = 1L; lastSeen = 1L; timestamps = "[1]" }))
        // The update sets count 2, last seen 9, timestamps and properties, and leaves first seen
        // at 1.
        events.update("buy", 2, 9L, "[1,9]", "{\"sku\":\"a\"}")
        // Names without a row are skipped, so `single()` finds only buy.
        val bought = events.getEvents(listOf("buy", "none")).single()
        assertEquals(listOf<Any?>(2, 1L, 9L, "[1,9]", "{\"sku\":\"a\"}"), listOf(bought.count, bought.firstSeen, bought.lastSeen, bought.timestamps, bought.eventProperties))
        // Inserting a row whose name already exists throws SQLiteConstraintException.
        assertThrows(SQLiteConstraintException::class.java) { events.insertStatement.insert(bought) }

        // attributes, as UserAttributesTask stores them
        val attributes = database.attributeDao
        attributes.insert(UserAttribute().apply { key = "city"; value = "Pune" })
        attributes.update("city", "Goa")
        // The unknown key x returns no attribute, so only Goa comes back.
        assertEquals(listOf("Goa"), attributes.getAttributes(arrayListOf("city", "x")).map { it.value })

        // init_data, as InitDataTask replaces the cache
        val init = database.initDataDao
        // Each round clears and then inserts, so after two rounds one row remains, holding the
        // second payload.
        for (payload in listOf("{\"v\":1}", "{\"v\":2}")) {
            init.clearStatement.acquire().executeUpdateDelete()
            init.upsertStatement.insert(arrayOf(InitDataCache().apply { data = payload; ttl = 60L; timestamp = 7L }))
        }
        val cache = init.findCache()!!
        assertEquals(listOf<Any?>("{\"v\":2}", 60L, 7L), listOf(cache.data, cache.ttl, cache.timestamp))
        assertEquals(listOf("1"), rows("SELECT COUNT(*) FROM init_data"))

        // storyview: the first view adds the row, a later one moves it on
        val stories = database.storyViewDao
        // The first call for s1 adds a row at slide 0.
        stories.updateStoryView("s1", 0, 100L)
        // A later call for the same id moves it to slide 3 at time 200 instead of adding a second
        // row.
        stories.updateStoryView("s1", 3, 200L)
        val view = stories.getStoryById("s1")!!
        assertEquals(listOf<Any?>(3, 200L), listOf(view.slideIndex, view.lastUpdated))
        // An id never viewed returns null.
        assertNull(stories.getStoryById("s2"))

        // stored_events: oldest first, limited, deleted by id
        for ((name, time) in listOf("late" to 30L, "early" to 10L, "mid" to 20L)) {
            // Rows go in through the raw database, out of timestamp order.
            database.openHelper.writableDatabase.insert("stored_events", SQLiteDatabase.CONFLICT_ABORT,
                ContentValues().apply { put("eventName", name); put("eventProperties", "{}"); put("timestamp", time) })
        }
        val stored = database.storedEventDao
        // Ordered by timestamp ascending and limited to two: early (10) and mid (20).
        val oldest = stored.getStoredEvents(2)
        assertEquals(listOf("early", "mid"), oldest.map { it.eventName })
        // Deleting by the returned ids leaves only late.
        stored.deleteEvents(oldest.map { it.eventId })
        assertEquals(listOf("late"), stored.getStoredEvents(10).map { it.eventName })

        // feature_flags: INSERT OR ABORT refuses a second row with the same id
        val flags = database.featureFlagDao
        val flag = FeatureFlag().apply { featureFlagId = "f1"; key = "newHome"; inTargetGroup = true; payload = "{}" }
        flags.insertAdapter.insert(flag)
        assertThrows(SQLiteConstraintException::class.java) { flags.insertAdapter.insert(flag) }
        // The row as stored: `inTargetGroup` true becomes 1 and the two unset columns are null.
        assertEquals(listOf("f1|newHome|1|null|null|{}"), rows("SELECT * FROM feature_flags"))
        // Executing this statement removes every flag row.
        flags.deleteStatement.acquire().executeUpdateDelete()
        assertEquals(listOf("0"), rows("SELECT COUNT(*) FROM feature_flags"))
    }

    @Test
    fun savesFeatureFlagStringsAndReadsThemBack() {
        // Two saves in a row; the second replaces the stored set rather than adding to it.
        FeatureFlagStorage.saveFlags(app, hashMapOf("old" to "{\"on\":true}"))
        FeatureFlagStorage.saveFlags(app, hashMapOf("newHome" to "{\"variant\":\"b\"}"))
        assertEquals("{\"variant\":\"b\"}", FeatureFlagStorage.getStoredFlag(app, "newHome"))
        // A flag no longer stored reads as `{}`.
        assertEquals("{}", FeatureFlagStorage.getStoredFlag(app, "old"))
        // The JSON is kept under the flag's key in a named preferences file.
        assertEquals("{\"variant\":\"b\"}", app.getSharedPreferences("PlotlineFFSharedPrefs", 0).getString("newHome", null))
    }
}
