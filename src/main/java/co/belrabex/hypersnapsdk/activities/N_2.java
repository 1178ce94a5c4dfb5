package co.belrabex.hypersnapsdk.activities;

import co.belrabex.hypersnapsdk.objects.HVError;

/** The error of a face-capture stage, or none. */
public class N_2 {
    public final HVError error;

    public N_2(HVError error) {
        this.error = error;
    }
}
