package co.belrabex.hypersnapsdk.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONObject;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;

import app.story.ActionCallback;
import concurrent.ActionRunnable;

import co.belrabex.hyperkyc.R;
import co.belrabex.hypersnapsdk.components.camera.HVFacePreview;
import co.belrabex.hypersnapsdk.helpers.DocOCRHelper;
import co.belrabex.hypersnapsdk.helpers.SaveBitmapAsync;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The document capture screen: the back camera's preview shows, the picture taken is confirmed or
 * retaken (HVDocReviewActivity) and read by the OCR API (the "url" extra); it ends with the
 * capture's error or its API response.
 */
public class HVDocsActivity extends AppCompatActivity implements SaveBitmapAsync.SaveCallBack {
    public static final String EXTRA_ERROR_CODE = "errorCode";
    public static final String EXTRA_ERROR_MESSAGE = "errorMessage";
    public static final String EXTRA_API_RESULT = "apiResult";
    public static final String EXTRA_IMAGE_URI = "imageUri";

    HVFacePreview preview;
    ActivityResultLauncher<Intent> review;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hk_activity_capture);
        ((TextView) findViewById(R.id.tvStatus)).setText(getIntent().getStringExtra("text"));
        preview = findViewById(R.id.hvPreview);
        preview.photoFilename = "document.jpg";
        preview.listener = this;
        preview.start(this, CameraSelector.DEFAULT_BACK_CAMERA);
        review = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() != RESULT_OK) return;
            String image = preview.host.croppedPicturePath;
            DocOCRHelper.read(getIntent().getStringExtra("url"), image, new ActionCallback(this, image, null, 1));
        });
        findViewById(R.id.btnPrimary).setOnClickListener(v -> preview.capture());
    }

    /** The picture is saved: the user confirms or retakes it; a picture that failed ends the capture with the error. */
    @Override
    public void onImageSaved(String toCropPath, List tempFullScrCapturedBitMaps, boolean cancelled) {
        if (cancelled) {
            runOnUiThread(new ActionRunnable(this, new HVError(HVError.OPERATION_CANCELLED, "The picture could not be taken"), null, 6));
            return;
        }
        ArrayList<String> files = new ArrayList<>();
        files.add(toCropPath);
        review.launch(new Intent(this, HVDocReviewActivity.class).putStringArrayListExtra(HVRetakeActivity.EXTRA_FILES, files)
                .putExtra(HVRetakeActivity.EXTRA_MESSAGE, "Is the document readable?"));
    }

    /** A capture's result: the error's code and message, or the API result and the image's uri. */
    public static Intent resultData(HVError error, HVResponse response) {
        Intent data = new Intent();
        if (error != null) {
            data.putExtra(EXTRA_ERROR_CODE, error.getErrorCode()).putExtra(EXTRA_ERROR_MESSAGE, error.getErrorMessage());
        }
        if (response != null) {
            if (response.getApiResult() != null) data.putExtra(EXTRA_API_RESULT, response.getApiResult().toString());
            data.putExtra(EXTRA_IMAGE_URI, response.getImageUri());
        }
        return data;
    }

    /** Ends a capture screen (this one, or the face screen) with the capture's error or its API response. */
    public static void finishWithResult(Activity activity, HVError error, HVResponse response) {
        activity.setResult(error == null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, resultData(error, response));
        activity.finish();
    }

    /**
     * The document's OCR answer (on the call's thread): an error (or glare on the picture) ends the
     * screen with the error, otherwise with the OCR result and the picture's uri, on the screen's thread.
     */
    public static void onOcrResult(HVDocsActivity activity, String imageUri, String croppedImageUri, boolean isGlarePresent, String s, String s1,
            JSONObject result, JSONObject headers, HVError error) {
        if (error == null && isGlarePresent) error = new HVError(HVError.GLARE_DETECTED, "Glare detected on the document");
        HVResponse response = error == null ? new HVResponse(result, croppedImageUri != null ? croppedImageUri : imageUri) : null;
        activity.runOnUiThread(new ActionRunnable(activity, error, response, 6));
    }
}
