/*
 * Hands the consent API's outcomes to the caller's callbacks. A consent result with no error is
 * also kept in lastResponse first; a save result is passed straight through.
 */
package co.belrabex.hypersnapsdk.service.consent;

import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;

/** The consent service; the API's answer is handed to the caller's callback. */
public class ConsentServiceImpl implements ConsentService {
    public HVResponse lastResponse;

    public static void deliverConsentResult(ConsentServiceImpl service, ConsentCallback callback, HVError error, HVResponse response) {
        // A failed call leaves lastResponse holding the earlier successful response instead of
        // overwriting it.
        if (error == null) {
            service.lastResponse = response;
        }
        // The callback runs on both success and error, after the store, so it can already read
        // lastResponse.
        callback.onConsentResult(error, response);
    }

    public static void deliverConsentSaved(SaveConsentCallback callback, HVError error, HVResponse response) {
        callback.onConsentSaved(error, response);
    }
}
