package app.data;

import B2.d_2;
import B2.l_2;

import G2.f_2;

/**
 * Binds a FeatureFlag to the six insert placeholders; OR ABORT makes a uniqueness conflict fail
 * instead of replacing.
 */
public final class FeatureFlagInsertAdapter extends d_2 {
    public FeatureFlagInsertAdapter(l_2 __db) {
        super(__db);
    }

    @Override
    public final String b() {
        return "INSERT OR ABORT INTO `feature_flags`(`featureFlagId`,`key`,`inTargetGroup`,`experimentType`,`variantId`,`payload`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final void d(f_2 stmt, Object o) {
        FeatureFlag value = (FeatureFlag) o;
        // Placeholder indexes 1 to 6 follow the column order in b(); null fields take a separate
        // branch.
        if (value.featureFlagId == null) {
            stmt.y0(1);
        } else {
            stmt.G(1, (String)value.featureFlagId);
        }if (value.key == null) {
            stmt.y0(2);
        } else {
            stmt.G(2, (String)value.key);
        }
        final Integer _tmp;
        // true is stored as 1, false as 0, and null stays null.
        _tmp = value.inTargetGroup == null ? null : (value.inTargetGroup ? 1 : 0);
        if (_tmp == null) {
            stmt.y0(3);
        } else {
            stmt.c0(3, (int)_tmp);
        }if (value.experimentType == null) {
        stmt.y0(4);
    } else {
        stmt.G(4, (String)value.experimentType);
    }if (value.variantId == null) {
        stmt.y0(5);
    } else {
        stmt.G(5, (String)value.variantId);
    }if (value.payload == null) {
        stmt.y0(6);
    } else {
        stmt.G(6, (String)value.payload);
    }
    }
}
