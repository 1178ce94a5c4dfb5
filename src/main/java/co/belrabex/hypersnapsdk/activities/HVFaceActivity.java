/*
 * Captures one front-camera picture of the face and ends with either an HVError or an HVResponse
 * holding the cropped picture's path. onCreate asks for the camera permission on a fresh start
 * only; the answer picks between starting the preview and the PERMISSION_DENIED error. The capture
 * button saves a picture, onImageSaved sends it to HVRetakeActivity, and a kept picture becomes
 * the response. finishWithStageResult unwraps the StageError and StageResponse wrappers for
 * HVDocsActivity.finishWithResult, which sets RESULT_OK only when there is no error.
 */
package co.belrabex.hypersnapsdk.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;

import app.story.ActionCallback;
import concurrent.ActionRunnable;

import co.belrabex.hyperkyc.R;
import co.belrabex.hypersnapsdk.components.camera.HVFacePreview;
import co.belrabex.hypersnapsdk.helpers.SaveBitmapAsync;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The face capture screen: with the camera permission the front camera's preview shows, and the
 * picture taken is kept or retaken (HVRetakeActivity); a finished stage ends it with the stage's
 * error or its API response (as HVDocsActivity.O does).
 */
public class HVFaceActivity extends AppCompatActivity implements SaveBitmapAsync.SaveCallBack {
    HVFacePreview preview;
    ActivityResultLauncher<Intent> review;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hk_activity_capture);
        ((TextView) findViewById(R.id.tvStatus)).setText(getIntent().getStringExtra("text"));
        preview = findViewById(R.id.hvPreview);
        preview.listener = this;
        // Built before the request and handed to the permission callback as its refusal branch.
        // The error is wrapped in StageError, like every error this screen reports.
        Runnable onDenied = new ActionRunnable(this, new StageError(new HVError(HVError.PERMISSION_DENIED, "Camera permission denied")), null, 7);
        ActionCallback permission = new ActionCallback(this, (Runnable) () -> preview.start(this, CameraSelector.DEFAULT_FRONT_CAMERA), onDenied, 1);
        ActivityResultLauncher<String> ask = registerForActivityResult(new ActivityResultContracts.RequestPermission(), permission::accept);
        review = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                // The preview's cropped picture path becomes the response's image uri. Any other
                // result code, such as a retake, does nothing, so the screen stays open for
                // another capture.
                runOnUiThread(new ActionRunnable(this, null, new StageResponse(new HVResponse(null, preview.host.croppedPicturePath)), 7));
            }
        });
        findViewById(R.id.btnPrimary).setOnClickListener(v -> preview.capture());
        // Skipped when the activity is recreated, so a rotation does not ask for the permission a
        // second time.
        if (savedInstanceState == null) ask.launch(Manifest.permission.CAMERA);
    }

    /** The picture is saved: the user keeps or retakes it; a picture that failed ends the stage with the error. */
    @Override
    public void onImageSaved(String toCropPath, List tempFullScrCapturedBitMaps, boolean cancelled) {
        if (cancelled) {
            // When the saver reports cancelled, the stage ends with OPERATION_CANCELLED instead of
            // offering a review.
            runOnUiThread(new ActionRunnable(this, new StageError(new HVError(HVError.OPERATION_CANCELLED, "The picture could not be taken")), null, 7));
            return;
        }
        ArrayList<String> files = new ArrayList<>();
        files.add(toCropPath);
        // The list holds exactly one path, passed under HVRetakeActivity's EXTRA_FILES key.
        review.launch(new Intent(this, HVRetakeActivity.class).putStringArrayListExtra(HVRetakeActivity.EXTRA_FILES, files)
                .putExtra(HVRetakeActivity.EXTRA_MESSAGE, "Keep this picture?"));
    }

    public static void finishWithStageResult(HVFaceActivity activity, StageError stageError, StageResponse stageResult) {
        // Either wrapper may be null and then unwraps to null. A null stageError therefore yields
        // RESULT_OK; any error yields RESULT_CANCELED.
        HVError error = stageError == null ? null : stageError.error;
        HVResponse response = stageResult == null ? null : stageResult.response;
        HVDocsActivity.finishWithResult(activity, error, response);
    }

    /** The camera permission's answer: granted runs onGranted, refused runs onDenied. */
    public static void onCameraPermissionResult(HVFaceActivity activity, Runnable onGranted, Runnable onDenied, Boolean granted) {
        // Boolean.TRUE.equals counts a null answer as a refusal. A null runnable makes its branch
        // do nothing.
        if (Boolean.TRUE.equals(granted)) {
            if (onGranted != null) onGranted.run();
        } else if (onDenied != null) {
            onDenied.run();
        }
    }
}
