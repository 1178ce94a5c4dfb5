package co.belrabex.hypersnapsdk.activities;

import co.belrabex.hypersnapsdk.objects.HVError;

/** The error of a face-capture stage, or none. */
public class StageError {
    public final HVError error;

    public StageError(HVError error) {
        this.error = error;
    }
}
