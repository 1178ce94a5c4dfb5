package co.belrabex.hypersnapsdk.activities;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;

import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;

/** The document capture screen; it ends with the capture's error or its API response. */
public class HVDocsActivity extends AppCompatActivity {
    public static final String EXTRA_ERROR_CODE = "errorCode";
    public static final String EXTRA_ERROR_MESSAGE = "errorMessage";
    public static final String EXTRA_API_RESULT = "apiResult";
    public static final String EXTRA_IMAGE_URI = "imageUri";

    /** Ends a capture screen (this one, or the face screen) with the capture's error or its API response. */
    public static void O(Activity activity, HVError error, HVResponse response) {
        Intent data = new Intent();
        if (error != null) {
            data.putExtra(EXTRA_ERROR_CODE, error.getErrorCode()).putExtra(EXTRA_ERROR_MESSAGE, error.getErrorMessage());
        }
        if (response != null) {
            data.putExtra(EXTRA_API_RESULT, String.valueOf(response.getApiResult())).putExtra(EXTRA_IMAGE_URI, response.getImageUri());
        }
        activity.setResult(error == null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        activity.finish();
    }

    /**
     * The document's OCR answer: an error (or glare on the picture) ends the screen with the error,
     * otherwise with the OCR result and the picture's uri.
     */
    public static void T(HVDocsActivity activity, String imageUri, String croppedImageUri, boolean isGlarePresent, String s, String s1,
            JSONObject result, JSONObject headers, HVError error) {
        if (error == null && isGlarePresent) error = new HVError(HVError.GLARE_DETECTED, "Glare detected on the document");
        O(activity, error, error == null ? new HVResponse(result, croppedImageUri != null ? croppedImageUri : imageUri) : null);
    }
}
