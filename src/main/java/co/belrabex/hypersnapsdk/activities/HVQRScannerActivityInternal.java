package co.belrabex.hypersnapsdk.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;

import app.dispatch2.DispatchTask;

import co.belrabex.hyperkyc.R;
import co.belrabex.hypersnapsdk.components.camera.HVFacePreview;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.utils.BarcodeAnalyzer;
import co.belrabex.hypersnapsdk.utils.Utils;

import com.google.zxing.Result;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The QR scan screen: the back camera's frames are scanned, and a scan ends it with the scanned
 * result (RESULT_OK and the result JSON) or with an error (RESULT_CANCELED and the error's code and
 * message); close ends it cancelled.
 */
public class HVQRScannerActivityInternal extends AppCompatActivity implements BarcodeAnalyzer.Listener {
  public static final String EXTRA_RESULT = "qrResult";
  public static final String EXTRA_ERROR_CODE = "errorCode";
  public static final String EXTRA_ERROR_MESSAGE = "errorMessage";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.hk_activity_qr_scanner);
    ((TextView) findViewById(R.id.tvStatus)).setText(getIntent().getStringExtra("text"));
    ImageAnalysis frames = new ImageAnalysis.Builder().build();
    frames.setAnalyzer(Utils.BACKGROUND, new BarcodeAnalyzer(this));
    ((HVFacePreview) findViewById(R.id.hvPreview)).start(this, CameraSelector.DEFAULT_BACK_CAMERA, frames);
    findViewById(R.id.btnSecondary).setOnClickListener(v -> finishWithResult(this, new HVError(HVError.OPERATION_CANCELLED, "Operation cancelled by user"), null));
  }

  /** The first barcode found is the scan's result, once the scan's own listeners are done. */
  @Override
  public void onBarcodesDetected(List<?> barcodes) {
    Result barcode = (Result) barcodes.get(0);
    JSONObject result;
    try {
      result = new JSONObject().put("value", barcode.getText()).put("format", String.valueOf(barcode.getBarcodeFormat()));
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    new Handler(Looper.getMainLooper()).post(new app.dispatch3.DispatchTask(this, null, result, 6));
  }

  /** Ends the screen with the scan's outcome. */
  public static void finishWithResult(HVQRScannerActivityInternal activity, HVError error, JSONObject result) {
    if (activity.isFinishing()) return;
    Intent data = new Intent();
    if (result != null) {
      data.putExtra(EXTRA_RESULT, result.toString());
    }
    if (error != null) {
      data.putExtra(EXTRA_ERROR_CODE, error.getErrorCode()).putExtra(EXTRA_ERROR_MESSAGE, error.getErrorMessage());
    }
    activity.setResult(error == null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    activity.finish();
  }

  /** The outcome of a scan reported from another thread: the screen ends on its own thread. */
  public static void finishWithResultOnUiThread(HVQRScannerActivityInternal activity, HVError error, JSONObject result) {
    if (activity != null) {
      activity.runOnUiThread(new DispatchTask(activity, error, result, 9));
    }
  }
}
