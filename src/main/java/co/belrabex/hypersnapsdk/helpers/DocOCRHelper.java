package co.belrabex.hypersnapsdk.helpers;

import org.json.JSONObject;

import co.belrabex.hypersnapsdk.objects.HVError;

/** The document OCR call of the KYC SDK. */
public final class DocOCRHelper {
    private DocOCRHelper() {}

    /** Told of an OCR call's outcome: glare, the image paths, the result and headers, or the error. */
    public interface DocOCRListener {
        void onResult(boolean isGlarePresent, String imageUri, String croppedImageUri, JSONObject result, JSONObject headers, HVError error);
    }
}
