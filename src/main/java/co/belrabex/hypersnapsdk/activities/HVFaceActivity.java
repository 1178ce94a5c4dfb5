package co.belrabex.hypersnapsdk.activities;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;

/** The face capture screen; a finished stage ends it with the stage's error or its API response. */
public class HVFaceActivity extends AppCompatActivity {
    public static final String EXTRA_ERROR_CODE = "errorCode";
    public static final String EXTRA_ERROR_MESSAGE = "errorMessage";
    public static final String EXTRA_API_RESULT = "apiResult";
    public static final String EXTRA_IMAGE_URI = "imageUri";

    public static void H(HVFaceActivity activity, N_2 stageError, P_2 stageResult) {
        HVError error = stageError == null ? null : stageError.error;
        HVResponse response = stageResult == null ? null : stageResult.response;
        Intent data = new Intent();
        if (error != null) {
            data.putExtra(EXTRA_ERROR_CODE, error.getErrorCode()).putExtra(EXTRA_ERROR_MESSAGE, error.getErrorMessage());
        }
        if (response != null) {
            data.putExtra(EXTRA_API_RESULT, String.valueOf(response.getApiResult())).putExtra(EXTRA_IMAGE_URI, response.getImageUri());
        }
        activity.setResult(error == null ? RESULT_OK : RESULT_CANCELED, data);
        activity.finish();
    }

    /** The camera permission's answer: granted runs onGranted, refused runs onDenied. */
    public static void C(HVFaceActivity activity, Runnable onGranted, Runnable onDenied, Boolean granted) {
        if (Boolean.TRUE.equals(granted)) {
            if (onGranted != null) onGranted.run();
        } else if (onDenied != null) {
            onDenied.run();
        }
    }
}
