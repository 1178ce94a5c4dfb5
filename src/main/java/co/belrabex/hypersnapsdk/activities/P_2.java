package co.belrabex.hypersnapsdk.activities;

import co.belrabex.hypersnapsdk.objects.HVResponse;

/** The API response of a face-capture stage, or none. */
public class P_2 {
    public final HVResponse response;

    public P_2(HVResponse response) {
        this.response = response;
    }
}
