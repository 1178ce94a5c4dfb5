/*
 * Opens the app's SQLite database through Room and hands out one DAO object per table group, each
 * built the first time it is requested. createOpenHelper wraps a RoomOpenHelper delegate whose
 * callbacks create or drop the seven tables, store the opened connection, start the invalidation
 * tracker, and check the live schema against the expected one after a migration.
 * createInvalidationTracker lists the same seven tables so that changes to them can be observed.
 * Each DAO getter uses double-checked locking on a @Volatile field: the first caller builds and
 * wires the DAO while holding a lock on this database, and later callers get the same instance
 * without locking. Table names and column lists are repeated in the CREATE, DROP, validation and
 * tracker code, so all four places must change together.
 */
package so.plotline.insights.Database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.data.FeatureFlagInsertAdapter
import database.TriggerUtils
import events.EventDao
import flags.FeatureFlagDao
import initdata.InitDataDao
import statements.InsertStatement
import statements.ReplaceStatement
import statements.UpdateStatement
import storage.AttributeDao
import storage.StoryViewDao
import storedevents.StoredEventDao
import app.widget.store.WidgetDataDao

/**
 * Concrete UserDatabase whose abstract DAO getters are implemented below. Each cached DAO field
 * stays null until its getter first runs, and then holds that one instance for the life of this
 * database object.
 */
class UserDatabase_Impl : UserDatabase() {
    @Volatile
    @JvmField
    var _eventDao: EventDao? = null

    /**
     * Cache for storedEventDao, written once under the lock and read without it afterwards.
     */
    @Volatile
    @JvmField
    var _storedEventDao: StoredEventDao? = null

    /**
     * Cache for widgetDataDao, following the same write-once, read-unlocked rule as the other DAO
     * fields.
     */
    @Volatile
    @JvmField
    var _widgetDataDao: WidgetDataDao? = null

    /**
     * Cache for initDataDao. It is set only after both of its statements have been assigned.
     */
    @Volatile
    @JvmField
    var _initDataDao: InitDataDao? = null

    /**
     * Cache for attributeDao, filled by a single constructor call under the lock.
     */
    @Volatile
    @JvmField
    var _attributeDao: AttributeDao? = null

    /**
     * Cache for storyViewDao. It is set only after its replace statement has been wired.
     */
    @Volatile
    @JvmField
    var _storyViewDao: StoryViewDao? = null

    /**
     * Cache for featureFlagDao. It is set only after its insert adapter and delete statement have
     * been wired.
     */
    @Volatile
    @JvmField
    var _featureFlagDao: FeatureFlagDao? = null

    /**
     * Builds the helper that opens the database file from the Room configuration. The table and
     * schema work runs later, in the delegate callbacks, when the helper opens a connection.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // 7 is the schema version passed to Room. A new file goes through createAllTables. A file
        // stored at an older version goes through Room's migrations and then validateMigration
        // before it is handed out.
        val _openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(7) {
            override fun createAllTables(connection: SupportSQLiteDatabase) {
                // Each CREATE uses IF NOT EXISTS, so running it against a database that already
                // has the table does not fail. Every column list here must match the expected
                // columns in validateMigration(), or that check throws IllegalStateException on open.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `events` (`eventName` TEXT NOT NULL, `count` INTEGER, `first_used` INTEGER, `last_used` INTEGER, `timestamps` TEXT, `properties` TEXT, PRIMARY KEY(`eventName`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `attributes` (`attributeName` TEXT NOT NULL, `attribute_value` TEXT, PRIMARY KEY(`attributeName`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `widget_data` (`clientElementId` TEXT NOT NULL, `widgetData` TEXT, `lastUpdated` INTEGER, PRIMARY KEY(`clientElementId`))")
                // AUTOINCREMENT makes SQLite assign each new id larger than any id used before,
                // even after rows are deleted. This is why validateMigration expects id as
                // non-null at key position 1.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `init_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `initData` TEXT, `lastInitTime` INTEGER, `ttl` INTEGER)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `storyview` (`storyId` TEXT NOT NULL, `last_viewed_slide_index` INTEGER, `lastUpdated` INTEGER, PRIMARY KEY(`storyId`))")
                // SQLite assigns eventId when an insert supplies NULL for it. This table's
                // eventName is nullable and not a key, unlike the eventName key of the events
                // table.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `stored_events` (`eventId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventName` TEXT, `eventProperties` TEXT, `timestamp` INTEGER)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `feature_flags` (`featureFlagId` TEXT NOT NULL, `key` TEXT, `inTargetGroup` INTEGER, `experimentType` TEXT, `variantId` TEXT, `payload` TEXT, PRIMARY KEY(`featureFlagId`))")
                // room_master_table holds a single row with id 42. On open, Room compares that
                // row's identity_hash with the first hash string given to RoomOpenHelper below,
                // and a mismatch stops the open.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE overwrites the single row whenever the tables are created
                // again. The literal must stay identical to the first hash string passed to
                // RoomOpenHelper.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0e8b89b433cdfb1bc449f4a61e4770de')")
            }

            // Drops only the seven entity tables and leaves room_master_table in place.
            // createAllTables rewrites its identity row when the schema is rebuilt.
            override fun dropAllTables(connection: SupportSQLiteDatabase) {
                connection.execSQL("DROP TABLE IF EXISTS `events`")
                connection.execSQL("DROP TABLE IF EXISTS `attributes`")
                connection.execSQL("DROP TABLE IF EXISTS `widget_data`")
                connection.execSQL("DROP TABLE IF EXISTS `init_data`")
                connection.execSQL("DROP TABLE IF EXISTS `storyview`")
                connection.execSQL("DROP TABLE IF EXISTS `stored_events`")
                connection.execSQL("DROP TABLE IF EXISTS `feature_flags`")
            }

            public override fun onCreate(connection: SupportSQLiteDatabase) {
                // A null mCallbacks means no callbacks are registered, and the loop is skipped.
                val callbacks = this@UserDatabase_Impl.mCallbacks
                if (callbacks != null) {
                    for (_i in 0 until callbacks.size) {
                        // Registered callbacks have nothing to do when the database is created.
                        callbacks[_i] as RoomDatabase.Callback
                    }
                }
            }

            // The connection is stored and the invalidation tracker is initialised before any callback is invoked, so callbacks run
            // after both steps. Every element of mCallbacks must be a RoomDatabase.Callback, or the cast throws
            // ClassCastException.
            public override fun onOpen(connection: SupportSQLiteDatabase) {
                this@UserDatabase_Impl.mDatabase = connection
                this@UserDatabase_Impl.internalInitInvalidationTracker(connection)
                val callbacks = this@UserDatabase_Impl.mCallbacks
                if (callbacks != null) {
                    for (_i in 0 until callbacks.size) {
                        (callbacks[_i] as RoomDatabase.Callback).onOpen(connection)
                    }
                }
            }

            // Runs on the connection before Room applies any migration step, so it always sees the
            // old schema.
            public override fun onPreMigrate(connection: SupportSQLiteDatabase) {
                // Passes the raw connection to TriggerUtils.dropFtsSyncTriggers. Which triggers it
                // removes is decided inside that helper.
                TriggerUtils.dropFtsSyncTriggers(connection)
            }

            // Each of the seven tables is compared with the live schema in turn, and the first
            // mismatch throws IllegalStateException with the table name and both the expected and
            // found descriptions. In each column entry, the fourth argument is 1 only for the
            // primary-key column and the third is true only for NOT NULL columns. This matches
            // the CREATE statements, where eventName is both the primary key and NOT NULL.
            override fun validateMigration(connection: SupportSQLiteDatabase) {
                // Expected columns of events, keyed by column name. The capacity of 6 equals the
                // number of columns put below.
                val _columnsEvents: MutableMap<String, TableInfo.Column> = HashMap(6)
                _columnsEvents.put("eventName", TableInfo.Column("eventName", "TEXT", true, 1))
                _columnsEvents.put("count", TableInfo.Column("count", "INTEGER", false, 0))
                _columnsEvents.put("first_used", TableInfo.Column("first_used", "INTEGER", false, 0))
                _columnsEvents.put("last_used", TableInfo.Column("last_used", "INTEGER", false, 0))
                _columnsEvents.put("timestamps", TableInfo.Column("timestamps", "TEXT", false, 0))
                _columnsEvents.put("properties", TableInfo.Column("properties", "TEXT", false, 0))
                // Empty sets mean the expected table has no foreign keys and no indices, so a live
                // table that has one does not compare equal.
                val _foreignKeysEvents: MutableSet<Nothing> = HashSet(0)
                val _indicesEvents: MutableSet<Nothing> = HashSet(0)
                val _infoEvents: TableInfo = TableInfo("events", _columnsEvents, _foreignKeysEvents, _indicesEvents)
                val _existingEvents: TableInfo = TableInfo.read(connection, "events")
                // Example: if a migration left count declared as INTEGER NOT NULL, the column read
                // back has notNull true while the expected value is false. equals then returns
                // false, and the open fails with the message below, which lists both descriptions.
                if (!_infoEvents.equals(_existingEvents)) {
                    throw IllegalStateException(("""
                            |Migration didn't properly handle events(so.plotline.insights.Database.Event).
                            | Expected:
                            |""".trimMargin() + _infoEvents + """
                            |
                            | Found:
                            |""".trimMargin() + _existingEvents))
                }
                // Reached only when events matched. If both events and attributes are wrong, only
                // the events mismatch is reported, so fixing one table can reveal the next.
                val _columnsAttributes: MutableMap<String, TableInfo.Column> = HashMap(2)
                _columnsAttributes.put("attributeName", TableInfo.Column("attributeName", "TEXT", true, 1))
                _columnsAttributes.put("attribute_value", TableInfo.Column("attribute_value", "TEXT", false, 0))
                val _foreignKeysAttributes: MutableSet<Nothing> = HashSet(0)
                val _indicesAttributes: MutableSet<Nothing> = HashSet(0)
                // The expected attributes table has no foreign keys or indices, so its description
                // is just its name and the two columns above.
                val _infoAttributes: TableInfo = TableInfo("attributes", _columnsAttributes,
                    _foreignKeysAttributes, _indicesAttributes)
                val _existingAttributes: TableInfo = TableInfo.read(connection, "attributes")
                if (!_infoAttributes.equals(_existingAttributes)) {
                    throw IllegalStateException(("""
                            |Migration didn't properly handle attributes(so.plotline.insights.Database.Attribute).
                            | Expected:
                            |""".trimMargin() + _infoAttributes + """
                            |
                            | Found:
                            |""".trimMargin() + _existingAttributes))
                }
                // Example for widget_data: a live table that lacks lastUpdated, or declares it
                // TEXT, fails here even though the clientElementId key matches.
                val _columnsWidgetData: MutableMap<String, TableInfo.Column> = HashMap(3)
                _columnsWidgetData.put("clientElementId", TableInfo.Column("clientElementId", "TEXT", true, 1))
                _columnsWidgetData.put("widgetData", TableInfo.Column("widgetData", "TEXT", false, 0))
                _columnsWidgetData.put("lastUpdated", TableInfo.Column("lastUpdated", "INTEGER", false, 0))
                val _foreignKeysWidgetData: MutableSet<Nothing> = HashSet(0)
                val _indicesWidgetData: MutableSet<Nothing> = HashSet(0)
                val _infoWidgetData: TableInfo = TableInfo("widget_data", _columnsWidgetData,
                    _foreignKeysWidgetData, _indicesWidgetData)
                val _existingWidgetData: TableInfo = TableInfo.read(connection, "widget_data")
                if (!_infoWidgetData.equals(_existingWidgetData)) {
                    throw IllegalStateException(("""
                            |Migration didn't properly handle widget_data(so.plotline.insights.Database.WidgetData).
                            | Expected:
                            |""".trimMargin() + _infoWidgetData + """
                            |
                            | Found:
                            |""".trimMargin() + _existingWidgetData))
                }
                // id is expected as non-null at key position 1 because its CREATE declares it
                // INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL. The other three init_data columns
                // are nullable.
                val _columnsInitData: MutableMap<String, TableInfo.Column> = HashMap(4)
                _columnsInitData.put("id", TableInfo.Column("id", "INTEGER", true, 1))
                _columnsInitData.put("initData", TableInfo.Column("initData", "TEXT", false, 0))
                _columnsInitData.put("lastInitTime", TableInfo.Column("lastInitTime", "INTEGER", false, 0))
                _columnsInitData.put("ttl", TableInfo.Column("ttl", "INTEGER", false, 0))
                val _foreignKeysInitData: MutableSet<Nothing> = HashSet(0)
                val _indicesInitData: MutableSet<Nothing> = HashSet(0)
                val _infoInitData: TableInfo = TableInfo("init_data", _columnsInitData,
                    _foreignKeysInitData, _indicesInitData)
                val _existingInitData: TableInfo = TableInfo.read(connection, "init_data")
                if (!_infoInitData.equals(_existingInitData)) {
                    throw IllegalStateException(("""
                            |Migration didn't properly handle init_data(so.plotline.insights.Database.InitData).
                            | Expected:
                            |""".trimMargin() + _infoInitData + """
                            |
                            | Found:
                            |""".trimMargin() + _existingInitData))
                }
                // last_viewed_slide_index is expected as a nullable INTEGER. A migration that
                // added it as NOT NULL with a default would make this comparison fail.
                val _columnsStoryView: MutableMap<String, TableInfo.Column> = HashMap(3)
                _columnsStoryView.put("storyId", TableInfo.Column("storyId", "TEXT", true, 1))
                _columnsStoryView.put("last_viewed_slide_index", TableInfo.Column("last_viewed_slide_index", "INTEGER", false, 0))
                _columnsStoryView.put("lastUpdated", TableInfo.Column("lastUpdated", "INTEGER", false, 0))
                val _foreignKeysStoryView: MutableSet<Nothing> = HashSet(0)
                val _indicesStoryView: MutableSet<Nothing> = HashSet(0)
                val _infoStoryView: TableInfo = TableInfo("storyview", _columnsStoryView,
                    _foreignKeysStoryView, _indicesStoryView)
                val _existingStoryView: TableInfo = TableInfo.read(connection, "storyview")
                if (!_infoStoryView.equals(_existingStoryView)) {
                    throw IllegalStateException(("""
                            |Migration didn't properly handle storyview(so.plotline.insights.Database.StoryView).
                            | Expected:
                            |""".trimMargin() + _infoStoryView + """
                            |
                            | Found:
                            |""".trimMargin() + _existingStoryView))
                }
                // The eventName expected here is nullable with key position 0, which is
                // independent of the events table, where eventName is the non-null key.
                val _columnsStoredEvents: MutableMap<String, TableInfo.Column> = HashMap(4)
                _columnsStoredEvents.put("eventId", TableInfo.Column("eventId", "INTEGER", true, 1))
                _columnsStoredEvents.put("eventName", TableInfo.Column("eventName", "TEXT", false, 0))
                _columnsStoredEvents.put("eventProperties", TableInfo.Column("eventProperties", "TEXT", false, 0))
                _columnsStoredEvents.put("timestamp", TableInfo.Column("timestamp", "INTEGER", false, 0))
                val _foreignKeysStoredEvents: MutableSet<Nothing> = HashSet(0)
                val _indicesStoredEvents: MutableSet<Nothing> = HashSet(0)
                val _infoStoredEvents: TableInfo = TableInfo("stored_events", _columnsStoredEvents,
                    _foreignKeysStoredEvents, _indicesStoredEvents)
                val _existingStoredEvents: TableInfo = TableInfo.read(connection, "stored_events")
                if (!_infoStoredEvents.equals(_existingStoredEvents)) {
                    throw IllegalStateException(("""
                            |Migration didn't properly handle stored_events(so.plotline.insights.Database.StoredEvent).
                            | Expected:
                            |""".trimMargin() + _infoStoredEvents + """
                            |
                            | Found:
                            |""".trimMargin() + _existingStoredEvents))
                }
                // This is the last table checked. When all seven match, the method returns
                // normally and the open continues.
                val _columnsFeatureFlags: MutableMap<String, TableInfo.Column> = HashMap(6)
                _columnsFeatureFlags.put("featureFlagId", TableInfo.Column("featureFlagId", "TEXT", true, 1))
                _columnsFeatureFlags.put("key", TableInfo.Column("key", "TEXT", false, 0))
                _columnsFeatureFlags.put("inTargetGroup", TableInfo.Column("inTargetGroup", "INTEGER", false, 0))
                _columnsFeatureFlags.put("experimentType", TableInfo.Column("experimentType", "TEXT", false, 0))
                _columnsFeatureFlags.put("variantId", TableInfo.Column("variantId", "TEXT", false, 0))
                _columnsFeatureFlags.put("payload", TableInfo.Column("payload", "TEXT", false, 0))
                val _foreignKeysFeatureFlags: MutableSet<Nothing> = HashSet(0)
                val _indicesFeatureFlags: MutableSet<Nothing> = HashSet(0)
                val _infoFeatureFlags: TableInfo = TableInfo("feature_flags", _columnsFeatureFlags,
                    _foreignKeysFeatureFlags, _indicesFeatureFlags)
                val _existingFeatureFlags: TableInfo = TableInfo.read(connection, "feature_flags")
                if (!_infoFeatureFlags.equals(_existingFeatureFlags)) {
                    throw IllegalStateException(("""
                            |Migration didn't properly handle feature_flags(so.plotline.insights.Database.FeatureFlagData).
                            | Expected:
                            |""".trimMargin() + _infoFeatureFlags + """
                            |
                            | Found:
                            |""".trimMargin() + _existingFeatureFlags))
                }
            }
        }, "0e8b89b433cdfb1bc449f4a61e4770de", "328bd77ee22fa5690cf57b4e1bd4d6b9")
        // Hands the callback to whichever SQLite helper factory the configuration carries,
        // together with the configured context and database name. The two false arguments switch
        // off the Configuration's useNoBackupDirectory and allowDataLossOnRecovery options.
        val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false))
        return _helper
    }

    /**
     * Builds the tracker that records writes to the listed tables so that Room observers and
     * observable queries depending on them can be notified.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        // No FTS shadow tables and no database views exist in this schema, so both maps are empty
        // and tracking covers only the table names passed directly.
        val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
        val _viewTables: Map<String, MutableSet<String>> = HashMap(0)
        // These names must match the CREATE statements exactly. Room's tracker rejects an observer
        // that names a table missing from this list.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "events", "attributes", "widget_data", "init_data", "storyview", "stored_events", "feature_flags")
    }

    /**
     * The first null test skips the lock once the DAO exists. The second test, inside
     * synchronized(this), stops two threads that both saw null from building two DAOs. For
     * example, if threads A and B miss the fast path together, A builds and stores the DAO, and B
     * enters after A, finds the field set and returns A's instance.
     */
    override val eventDao: EventDao
        get () {
            if (_eventDao != null) {
                return _eventDao!!
            } else {
                synchronized(this) {
                    if(_eventDao == null) {
                        // The DAO is fully wired while only this local variable holds it, and it
                        // is stored last. A thread on the fast path therefore never receives an
                        // EventDao whose database or statements are still unset.
                        val dao = EventDao(0)
                        dao.database = this
                        dao.updateStatement = UpdateStatement(this, 1)
                        dao.insertStatement = InsertStatement(this, 3)
                        _eventDao = dao
                    }
                    return _eventDao!!
                }
            }
        }

    /**
     * Same double-checked pattern. StoredEventDao takes the database in its constructor, so
     * nothing is wired after construction.
     */
    override val storedEventDao: StoredEventDao
        get () {
            if (_storedEventDao != null) {
                return _storedEventDao!!
            } else {
                synchronized(this) {
                    if(_storedEventDao == null) {
                        _storedEventDao = StoredEventDao(this)
                    }
                    return _storedEventDao!!
                }
            }
        }

    /**
     * Built with a single constructor call while holding the lock, then returned to every later
     * caller without locking.
     */
    override val widgetDataDao: WidgetDataDao
        get () {
            if (_widgetDataDao != null) {
                return _widgetDataDao!!
            } else {
                synchronized(this) {
                    if(_widgetDataDao == null) {
                        _widgetDataDao = WidgetDataDao(this)
                    }
                    return _widgetDataDao!!
                }
            }
        }

    /**
     * InitDataDao receives its database, upsert statement and clear statement before it is
     * published. Both statements are bound to this database instance.
     */
    override val initDataDao: InitDataDao
        get () {
            if (_initDataDao != null) {
                return _initDataDao!!
            } else {
                synchronized(this) {
                    if(_initDataDao == null) {
                        val dao = InitDataDao()
                        dao.database = this
                        dao.upsertStatement = InsertStatement(this, 2)
                        dao.clearStatement = UpdateStatement(this, 2)
                        _initDataDao = dao
                    }
                    return _initDataDao!!
                }
            }
        }

    /**
     * AttributeDao follows the single-constructor form, so the volatile write happens right after
     * construction.
     */
    override val attributeDao: AttributeDao
        get () {
            if (_attributeDao != null) {
                return _attributeDao!!
            } else {
                synchronized(this) {
                    if(_attributeDao == null) {
                        _attributeDao = AttributeDao(this)
                    }
                    return _attributeDao!!
                }
            }
        }

    /**
     * StoryViewDao has its database and replace statement set before the write to _storyViewDao,
     * as with eventDao.
     */
    override val storyViewDao: StoryViewDao
        get () {
            if (_storyViewDao != null) {
                return _storyViewDao!!
            } else {
                synchronized(this) {
                    if(_storyViewDao == null) {
                        val dao = StoryViewDao()
                        dao.database = this
                        dao.replaceStatement = ReplaceStatement(this, 1)
                        _storyViewDao = dao
                    }
                    return _storyViewDao!!
                }
            }
        }

    /**
     * FeatureFlagDao gets an insert adapter and a delete statement, both built on this database.
     * The assignment to _featureFlagDao comes last, so no caller sees the DAO with either one
     * unset.
     */
    override val featureFlagDao: FeatureFlagDao
        get () {
            if (_featureFlagDao != null) {
                return _featureFlagDao!!
            } else {
                synchronized(this) {
                    if(_featureFlagDao == null) {
                        val dao = FeatureFlagDao()
                        dao.database = this
                        dao.insertAdapter = FeatureFlagInsertAdapter(this)
                        dao.deleteStatement = UpdateStatement(this, 3)
                        _featureFlagDao = dao
                    }
                    return _featureFlagDao!!
                }
            }
        }
}
