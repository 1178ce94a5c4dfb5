package co.belrabex.hypersnapsdk.activities;

import androidx.appcompat.app.AppCompatActivity;

import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;

/** The face capture screen; a finished stage ends it with the stage's error or its API response (as HVDocsActivity.O does). */
public class HVFaceActivity extends AppCompatActivity {
    public static void H(HVFaceActivity activity, N_2 stageError, P_2 stageResult) {
        HVError error = stageError == null ? null : stageError.error;
        HVResponse response = stageResult == null ? null : stageResult.response;
        HVDocsActivity.O(activity, error, response);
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
