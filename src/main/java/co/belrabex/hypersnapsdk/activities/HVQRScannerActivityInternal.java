package co.belrabex.hypersnapsdk.activities;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import co.belrabex.hypersnapsdk.objects.HVError;

import org.json.JSONObject;

/**
 * The QR scan screen: a scan ends it with the scanned result (RESULT_OK and the result JSON) or with
 * an error (RESULT_CANCELED and the error's code and message).
 */
public class HVQRScannerActivityInternal extends AppCompatActivity {
  public static final String EXTRA_RESULT = "qrResult";
  public static final String EXTRA_ERROR_CODE = "errorCode";
  public static final String EXTRA_ERROR_MESSAGE = "errorMessage";

  /** Ends the screen with the scan's outcome. */
  public static void t(HVQRScannerActivityInternal activity, HVError error, JSONObject result) {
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
  public static void u(HVQRScannerActivityInternal activity, HVError error, JSONObject result) {
    if (activity != null) {
      activity.runOnUiThread(() -> t(activity, error, result));
    }
  }
}
