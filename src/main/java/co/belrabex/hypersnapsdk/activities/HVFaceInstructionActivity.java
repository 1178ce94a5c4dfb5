package co.belrabex.hypersnapsdk.activities;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import co.belrabex.hypersnapsdk.objects.HVError;

/** The face-capture instructions screen; an error ends it with the error's code and message. */
public class HVFaceInstructionActivity extends AppCompatActivity {
    public static final String EXTRA_ERROR_CODE = "errorCode";
    public static final String EXTRA_ERROR_MESSAGE = "errorMessage";

    public static void C(HVFaceInstructionActivity activity, HVError error) {
        activity.setResult(RESULT_CANCELED, new Intent()
                .putExtra(EXTRA_ERROR_CODE, error.getErrorCode())
                .putExtra(EXTRA_ERROR_MESSAGE, error.getErrorMessage()));
        activity.finish();
    }
}
