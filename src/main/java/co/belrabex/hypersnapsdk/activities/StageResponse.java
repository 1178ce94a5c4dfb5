package co.belrabex.hypersnapsdk.activities;

import co.belrabex.hypersnapsdk.objects.HVResponse;

/** The API response of a face-capture stage, or none. */
public class StageResponse {
    public final HVResponse response;

    public StageResponse(HVResponse response) {
        this.response = response;
    }
}
