package co.belrabex.hypersnapsdk.helpers;

import org.json.JSONObject;

import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.utils.Utils;

/** The document OCR call of the KYC SDK. */
public final class DocOCRHelper {
    private DocOCRHelper() {}

    /** Told of an OCR call's outcome: glare, the image paths, the result and headers, or the error. */
    public interface DocOCRListener {
        void onResult(boolean isGlarePresent, String imageUri, String croppedImageUri, JSONObject result, JSONObject headers, HVError error);
    }

    /**
     * Sends the document's picture to the OCR API at url (in the background); the listener gets the
     * API's answer (its "glare" tells of glare on the picture) or the call's error.
     */
    public static void read(String url, String imageUri, DocOCRListener listener) {
        Utils.BACKGROUND.execute(() -> {
            JSONObject headers = new JSONObject();
            try {
                JSONObject result = Utils.post(url, new JSONObject().put("image", Utils.base64(imageUri)), headers);
                listener.onResult(result.optBoolean("glare"), imageUri, null, result, headers, null);
            } catch (Exception e) {
                listener.onResult(false, imageUri, null, null, headers, new HVError(HVError.NETWORK_ERROR, Utils.getErrorMessage(e)));
            }
        });
    }
}
