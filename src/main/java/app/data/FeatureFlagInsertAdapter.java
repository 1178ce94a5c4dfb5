/*
 * Room insertion adapter that writes FeatureFlag rows into feature_flags: Room takes the SQL from
 * createQuery and calls bind once per entity to fill its six placeholders.
 */
package app.data;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FeatureFlagInsertAdapter extends EntityInsertionAdapter<Object> {
    public FeatureFlagInsertAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement rather than replace the existing
        // row.
        return "INSERT OR ABORT INTO `feature_flags`(`featureFlagId`,`key`,`inTargetGroup`,`experimentType`,`variantId`,`payload`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object o) {
        // Any object other than a FeatureFlag throws ClassCastException here.
        FeatureFlag value = (FeatureFlag) o;
        // Placeholder indexes 1 to 6 follow the column order in createQuery(); null fields take a separate
        // branch.
        if (value.featureFlagId == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, (String)value.featureFlagId);
        }if (value.key == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, (String)value.key);
        }
        final Integer _tmp;
        // The Boolean is stored as an integer: true gives 1, false gives 0, and null binds SQL
        // NULL.
        _tmp = value.inTargetGroup == null ? null : (value.inTargetGroup ? 1 : 0);
        if (_tmp == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindLong(3, (int)_tmp);
        }if (value.experimentType == null) {
        stmt.bindNull(4);
    } else {
        stmt.bindString(4, (String)value.experimentType);
    }if (value.variantId == null) {
        stmt.bindNull(5);
    } else {
        stmt.bindString(5, (String)value.variantId);
    }if (value.payload == null) {
        stmt.bindNull(6);
    } else {
        stmt.bindString(6, (String)value.payload);
    }
    }
}
