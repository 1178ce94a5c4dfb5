package so.plotline.insights.Database

import B2.l_2
import B2.m_2
import adapters.FeatureFlagAdapter
import events.EventDao
import flags.FeatureFlagDao
import initdata.InitDataDao
import statements.ClearStatement
import statements.DeleteStatement
import statements.InsertStatement
import statements.ReplaceStatement
import statements.UpdateStatement
import statements.UpsertStatement
import storage.AttributeDao
import storage.StoryViewDao
import storedevents.StoredEventDao
import app.widget.store.WidgetDataDao

class UserDatabase_Impl : UserDatabase() {
    @Volatile
    @JvmField
    var _eventDao: EventDao? = null

    @Volatile
    @JvmField
    var _storedEventDao: StoredEventDao? = null

    @Volatile
    @JvmField
    var _widgetDataDao: WidgetDataDao? = null

    @Volatile
    @JvmField
    var _initDataDao: InitDataDao? = null

    @Volatile
    @JvmField
    var _attributeDao: AttributeDao? = null

    @Volatile
    @JvmField
    var _storyViewDao: StoryViewDao? = null

    @Volatile
    @JvmField
    var _featureFlagDao: FeatureFlagDao? = null

    override fun e(config: B2.b_2): G2.c_2 {
        val _openCallback = m_2(config, object : m_2.a_2(7) {
            override fun a(connection: H2.b_2) {
                // Each CREATE uses IF NOT EXISTS, so running it against a database that already
                // has the table does not fail. Every column list here must match the expected
                // columns in g(), or that check throws IllegalStateException on open.
                connection.F("CREATE TABLE IF NOT EXISTS `events` (`eventName` TEXT NOT NULL, `count` INTEGER, `first_used` INTEGER, `last_used` INTEGER, `timestamps` TEXT, `properties` TEXT, PRIMARY KEY(`eventName`))")
                connection.F("CREATE TABLE IF NOT EXISTS `attributes` (`attributeName` TEXT NOT NULL, `attribute_value` TEXT, PRIMARY KEY(`attributeName`))")
                connection.F("CREATE TABLE IF NOT EXISTS `widget_data` (`clientElementId` TEXT NOT NULL, `widgetData` TEXT, `lastUpdated` INTEGER, PRIMARY KEY(`clientElementId`))")
                // With AUTOINCREMENT, SQLite never reuses an id from a deleted row, so ids in
                // init_data only grow.
                connection.F("CREATE TABLE IF NOT EXISTS `init_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `initData` TEXT, `lastInitTime` INTEGER, `ttl` INTEGER)")
                connection.F("CREATE TABLE IF NOT EXISTS `storyview` (`storyId` TEXT NOT NULL, `last_viewed_slide_index` INTEGER, `lastUpdated` INTEGER, PRIMARY KEY(`storyId`))")
                // As with init_data, eventId values from deleted rows are not handed out again.
                connection.F("CREATE TABLE IF NOT EXISTS `stored_events` (`eventId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventName` TEXT, `eventProperties` TEXT, `timestamp` INTEGER)")
                connection.F("CREATE TABLE IF NOT EXISTS `feature_flags` (`featureFlagId` TEXT NOT NULL, `key` TEXT, `inTargetGroup` INTEGER, `experimentType` TEXT, `variantId` TEXT, `payload` TEXT, PRIMARY KEY(`featureFlagId`))")
                connection.F("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // The hash written here is the same string passed as the first trailing argument
                // when this callback is built, so the two must stay equal. INSERT OR REPLACE on
                // the fixed id 42 keeps one row, which is overwritten rather than duplicated when
                // this runs again.
                connection.F("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0e8b89b433cdfb1bc449f4a61e4770de')")
            }

            // This drops only the seven data tables and leaves room_master_table in place. IF
            // EXISTS lets it run when some tables are already gone.
            override fun b(connection: H2.b_2) {
                connection.F("DROP TABLE IF EXISTS `events`")
                connection.F("DROP TABLE IF EXISTS `attributes`")
                connection.F("DROP TABLE IF EXISTS `widget_data`")
                connection.F("DROP TABLE IF EXISTS `init_data`")
                connection.F("DROP TABLE IF EXISTS `storyview`")
                connection.F("DROP TABLE IF EXISTS `stored_events`")
                connection.F("DROP TABLE IF EXISTS `feature_flags`")
            }

            public override fun c(connection: H2.b_2) {
                // A null f means no callbacks are registered, and the loop is skipped.
                val callbacks = this@UserDatabase_Impl.f
                if (callbacks != null) {
                    for (_i in 0 until callbacks.size) {
                        // Registered callbacks have nothing to do when the database is created.
                        callbacks[_i] as l_2.b_2
                    }
                }
            }

            // The connection is stored and k runs before any callback is invoked, so callbacks run
            // after both steps. Every element of f must be an l_2.b_2, or the cast throws
            // ClassCastException.
            public override fun d(connection: H2.b_2) {
                this@UserDatabase_Impl.a = connection
                this@UserDatabase_Impl.k(connection)
                val callbacks = this@UserDatabase_Impl.f
                if (callbacks != null) {
                    for (_i in 0 until callbacks.size) {
                        (callbacks[_i] as l_2.b_2).a(connection)
                    }
                }
            }

            public override fun e(connection: H2.b_2) {
                D2.b_2.a(connection)
            }

            // Each of the seven tables is compared with the live schema in turn, and the first
            // mismatch throws IllegalStateException with the table name and both the expected and
            // found descriptions. In each column entry, the second argument is 1 only for the
            // primary-key column and the fourth is true only for NOT NULL columns. This matches
            // the CREATE statements, where eventName is both the primary key and NOT NULL.
            override fun g(connection: H2.b_2) {
                val _columnsEvents: MutableMap<String, D2.d_2.a_2> = HashMap(6)
                _columnsEvents.put("eventName", D2.d_2.a_2("eventName", 1, "TEXT", true))
                _columnsEvents.put("count", D2.d_2.a_2("count", 0, "INTEGER", false))
                _columnsEvents.put("first_used", D2.d_2.a_2("first_used", 0, "INTEGER", false))
                _columnsEvents.put("last_used", D2.d_2.a_2("last_used", 0, "INTEGER", false))
                _columnsEvents.put("timestamps", D2.d_2.a_2("timestamps", 0, "TEXT", false))
                _columnsEvents.put("properties", D2.d_2.a_2("properties", 0, "TEXT", false))
                // Both sets are empty because no CREATE statement declares a foreign key or an
                // index.
                val _foreignKeysEvents: MutableSet<Nothing> = HashSet(0)
                val _indicesEvents: MutableSet<Nothing> = HashSet(0)
                val _infoEvents: D2.d_2 = D2.d_2("events", _columnsEvents, _foreignKeysEvents, _indicesEvents)
                val _existingEvents: D2.d_2 = D2.d_2.a(connection, "events")
                if (!_infoEvents.equals(_existingEvents)) {
                    throw IllegalStateException(("""
                            |Migration didn't properly handle events(so.plotline.insights.Database.Event).
                            | Expected:
                            |""".trimMargin() + _infoEvents + """
                            |
                            | Found:
                            |""".trimMargin() + _existingEvents))
                }
                val _columnsAttributes: MutableMap<String, D2.d_2.a_2> = HashMap(2)
                _columnsAttributes.put("attributeName", D2.d_2.a_2("attributeName", 1, "TEXT", true))
                _columnsAttributes.put("attribute_value", D2.d_2.a_2("attribute_value", 0, "TEXT", false))
                val _foreignKeysAttributes: MutableSet<Nothing> = HashSet(0)
                val _indicesAttributes: MutableSet<Nothing> = HashSet(0)
                val _infoAttributes: D2.d_2 = D2.d_2("attributes", _columnsAttributes,
                    _foreignKeysAttributes, _indicesAttributes)
                val _existingAttributes: D2.d_2 = D2.d_2.a(connection, "attributes")
                if (!_infoAttributes.equals(_existingAttributes)) {
                    throw IllegalStateException(("""
                            |Migration didn't properly handle attributes(so.plotline.insights.Database.Attribute).
                            | Expected:
                            |""".trimMargin() + _infoAttributes + """
                            |
                            | Found:
                            |""".trimMargin() + _existingAttributes))
                }
                val _columnsWidgetData: MutableMap<String, D2.d_2.a_2> = HashMap(3)
                _columnsWidgetData.put("clientElementId", D2.d_2.a_2("clientElementId", 1, "TEXT", true))
                _columnsWidgetData.put("widgetData", D2.d_2.a_2("widgetData", 0, "TEXT", false))
                _columnsWidgetData.put("lastUpdated", D2.d_2.a_2("lastUpdated", 0, "INTEGER", false))
                val _foreignKeysWidgetData: MutableSet<Nothing> = HashSet(0)
                val _indicesWidgetData: MutableSet<Nothing> = HashSet(0)
                val _infoWidgetData: D2.d_2 = D2.d_2("widget_data", _columnsWidgetData,
                    _foreignKeysWidgetData, _indicesWidgetData)
                val _existingWidgetData: D2.d_2 = D2.d_2.a(connection, "widget_data")
                if (!_infoWidgetData.equals(_existingWidgetData)) {
                    throw IllegalStateException(("""
                            |Migration didn't properly handle widget_data(so.plotline.insights.Database.WidgetData).
                            | Expected:
                            |""".trimMargin() + _infoWidgetData + """
                            |
                            | Found:
                            |""".trimMargin() + _existingWidgetData))
                }
                val _columnsInitData: MutableMap<String, D2.d_2.a_2> = HashMap(4)
                // id is declared NOT NULL, so it is expected non-null even though AUTOINCREMENT
                // supplies the value.
                _columnsInitData.put("id", D2.d_2.a_2("id", 1, "INTEGER", true))
                _columnsInitData.put("initData", D2.d_2.a_2("initData", 0, "TEXT", false))
                _columnsInitData.put("lastInitTime", D2.d_2.a_2("lastInitTime", 0, "INTEGER", false))
                _columnsInitData.put("ttl", D2.d_2.a_2("ttl", 0, "INTEGER", false))
                val _foreignKeysInitData: MutableSet<Nothing> = HashSet(0)
                val _indicesInitData: MutableSet<Nothing> = HashSet(0)
                val _infoInitData: D2.d_2 = D2.d_2("init_data", _columnsInitData,
                    _foreignKeysInitData, _indicesInitData)
                val _existingInitData: D2.d_2 = D2.d_2.a(connection, "init_data")
                if (!_infoInitData.equals(_existingInitData)) {
                    throw IllegalStateException(("""
                            |Migration didn't properly handle init_data(so.plotline.insights.Database.InitData).
                            | Expected:
                            |""".trimMargin() + _infoInitData + """
                            |
                            | Found:
                            |""".trimMargin() + _existingInitData))
                }
                val _columnsStoryView: MutableMap<String, D2.d_2.a_2> = HashMap(3)
                _columnsStoryView.put("storyId", D2.d_2.a_2("storyId", 1, "TEXT", true))
                _columnsStoryView.put("last_viewed_slide_index", D2.d_2.a_2("last_viewed_slide_index", 0, "INTEGER", false))
                _columnsStoryView.put("lastUpdated", D2.d_2.a_2("lastUpdated", 0, "INTEGER", false))
                val _foreignKeysStoryView: MutableSet<Nothing> = HashSet(0)
                val _indicesStoryView: MutableSet<Nothing> = HashSet(0)
                val _infoStoryView: D2.d_2 = D2.d_2("storyview", _columnsStoryView,
                    _foreignKeysStoryView, _indicesStoryView)
                val _existingStoryView: D2.d_2 = D2.d_2.a(connection, "storyview")
                if (!_infoStoryView.equals(_existingStoryView)) {
                    throw IllegalStateException(("""
                            |Migration didn't properly handle storyview(so.plotline.insights.Database.StoryView).
                            | Expected:
                            |""".trimMargin() + _infoStoryView + """
                            |
                            | Found:
                            |""".trimMargin() + _existingStoryView))
                }
                val _columnsStoredEvents: MutableMap<String, D2.d_2.a_2> = HashMap(4)
                _columnsStoredEvents.put("eventId", D2.d_2.a_2("eventId", 1, "INTEGER", true))
                _columnsStoredEvents.put("eventName", D2.d_2.a_2("eventName", 0, "TEXT", false))
                _columnsStoredEvents.put("eventProperties", D2.d_2.a_2("eventProperties", 0, "TEXT", false))
                _columnsStoredEvents.put("timestamp", D2.d_2.a_2("timestamp", 0, "INTEGER", false))
                val _foreignKeysStoredEvents: MutableSet<Nothing> = HashSet(0)
                val _indicesStoredEvents: MutableSet<Nothing> = HashSet(0)
                val _infoStoredEvents: D2.d_2 = D2.d_2("stored_events", _columnsStoredEvents,
                    _foreignKeysStoredEvents, _indicesStoredEvents)
                val _existingStoredEvents: D2.d_2 = D2.d_2.a(connection, "stored_events")
                if (!_infoStoredEvents.equals(_existingStoredEvents)) {
                    throw IllegalStateException(("""
                            |Migration didn't properly handle stored_events(so.plotline.insights.Database.StoredEvent).
                            | Expected:
                            |""".trimMargin() + _infoStoredEvents + """
                            |
                            | Found:
                            |""".trimMargin() + _existingStoredEvents))
                }
                val _columnsFeatureFlags: MutableMap<String, D2.d_2.a_2> = HashMap(6)
                _columnsFeatureFlags.put("featureFlagId", D2.d_2.a_2("featureFlagId", 1, "TEXT", true))
                _columnsFeatureFlags.put("key", D2.d_2.a_2("key", 0, "TEXT", false))
                _columnsFeatureFlags.put("inTargetGroup", D2.d_2.a_2("inTargetGroup", 0, "INTEGER", false))
                _columnsFeatureFlags.put("experimentType", D2.d_2.a_2("experimentType", 0, "TEXT", false))
                _columnsFeatureFlags.put("variantId", D2.d_2.a_2("variantId", 0, "TEXT", false))
                _columnsFeatureFlags.put("payload", D2.d_2.a_2("payload", 0, "TEXT", false))
                val _foreignKeysFeatureFlags: MutableSet<Nothing> = HashSet(0)
                val _indicesFeatureFlags: MutableSet<Nothing> = HashSet(0)
                val _infoFeatureFlags: D2.d_2 = D2.d_2("feature_flags", _columnsFeatureFlags,
                    _foreignKeysFeatureFlags, _indicesFeatureFlags)
                val _existingFeatureFlags: D2.d_2 = D2.d_2.a(connection, "feature_flags")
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
        // The helper is built around the open callback above, so the create, drop, open and
        // validation steps all run through it.
        val _helper: G2.c_2 = config.c.a(G2.c_2.b_2(config.a, config.b, _openCallback, false, false))
        return _helper
    }

    /**
     * These names must match the tables created above. Both maps are empty because the schema has
     * no shadow tables and no views.
     */
    override fun d(): B2.f_2 {
        val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
        val _viewTables: Map<String, MutableSet<String>> = HashMap(0)
        return B2.f_2(this, _shadowTablesMap, _viewTables, "events", "attributes", "widget_data", "init_data", "storyview", "stored_events", "feature_flags")
    }

    /**
     * Double-checked lazy init: the fast path reads the volatile field without locking. The slow
     * path re-checks under the lock, so only one EventDao is ever created even when threads race.
     */
    override val eventDao: EventDao
        get () {
            if (_eventDao != null) {
                return _eventDao!!
            } else {
                // All seven getters lock on this database instance, so building one DAO blocks the
                // building of another. Once a field is set, it is never locked again.
                synchronized(this) {
                    if(_eventDao == null) {
                        // The DAO is fully assembled in a local before it is assigned to the
                        // field. This way, a thread on the unlocked path never sees an EventDao
                        // whose database or statements are still unset.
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

    override val initDataDao: InitDataDao
        get () {
            if (_initDataDao != null) {
                return _initDataDao!!
            } else {
                synchronized(this) {
                    if(_initDataDao == null) {
                        // As in eventDao, both statements are set before the field is published.
                        val dao = InitDataDao()
                        dao.database = this
                        dao.upsertStatement = UpsertStatement(this, 2)
                        dao.clearStatement = ClearStatement(this, 2)
                        _initDataDao = dao
                    }
                    return _initDataDao!!
                }
            }
        }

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

    override val storyViewDao: StoryViewDao
        get () {
            if (_storyViewDao != null) {
                return _storyViewDao!!
            } else {
                synchronized(this) {
                    if(_storyViewDao == null) {
                        // replaceStatement is set before the field is assigned, so no reader gets
                        // a StoryViewDao without it.
                        val dao = StoryViewDao()
                        dao.database = this
                        dao.replaceStatement = ReplaceStatement(this, 1)
                        _storyViewDao = dao
                    }
                    return _storyViewDao!!
                }
            }
        }

    override val featureFlagDao: FeatureFlagDao
        get () {
            if (_featureFlagDao != null) {
                return _featureFlagDao!!
            } else {
                synchronized(this) {
                    if(_featureFlagDao == null) {
                        // insertAdapter and deleteStatement are both set before _featureFlagDao
                        // becomes visible to the unlocked check.
                        val dao = FeatureFlagDao()
                        dao.database = this
                        dao.insertAdapter = FeatureFlagAdapter(this)
                        dao.deleteStatement = DeleteStatement(this, 3)
                        _featureFlagDao = dao
                    }
                    return _featureFlagDao!!
                }
            }
        }
}
