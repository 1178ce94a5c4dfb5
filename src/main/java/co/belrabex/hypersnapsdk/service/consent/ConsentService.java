package co.belrabex.hypersnapsdk.service.consent;

import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;

/** Sends the user's consent to the consent API. */
public interface ConsentService {
    /** Told of the consent call's outcome. */
    interface ConsentCallback {
        void onConsentResult(HVError error, HVResponse response);
    }

    /** Told of the outcome of saving the consent. */
    interface SaveConsentCallback {
        void onConsentSaved(HVError error, HVResponse response);
    }
}
