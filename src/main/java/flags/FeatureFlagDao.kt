package flags

import androidx.room.RoomDatabase
import app.data.FeatureFlagInsertAdapter
import statements.UpdateStatement

/** The feature_flags table: flag rows inserted through insertAdapter, cleared by deleteStatement. */
class FeatureFlagDao {
    lateinit var database: RoomDatabase
    lateinit var insertAdapter: FeatureFlagInsertAdapter
    lateinit var deleteStatement: UpdateStatement
}
