/*
 * Lists five machine-learning feature kinds as constants, each marked non-null.
 */
package app.mlkit;

import androidx.annotation.NonNull;

public enum MlFeatureType {
    @NonNull FACE_DETECTION,
    @NonNull SMART_REPLY,
    @NonNull TRANSLATE,
    @NonNull ENTITY_EXTRACTION,
    @NonNull TOXICITY_DETECTION
}
