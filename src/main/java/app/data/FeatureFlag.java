/*
 * Row for one feature flag: id, key, target-group membership, experiment, variant, payload.
 */
package app.data;

import androidx.annotation.NonNull;

public final class FeatureFlag {
    @NonNull
    public String featureFlagId;

    public String key;

    public Boolean inTargetGroup;

    public String experimentType;

    public String variantId;

    public String payload;
}
