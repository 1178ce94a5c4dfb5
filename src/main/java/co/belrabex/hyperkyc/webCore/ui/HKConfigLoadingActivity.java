package co.belrabex.hyperkyc.webCore.ui;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;

/**
 * The web core's config-loading screen: the result of the screen it started is handed on as its
 * own result, and its close button ends it cancelled.
 */
public class HKConfigLoadingActivity extends ComponentActivity {
    public static void t(HKConfigLoadingActivity activity, ActivityResult result) {
        activity.setResult(result.getResultCode(), result.getData());
        activity.finish();
    }

    public static void r(HKConfigLoadingActivity activity, View view) {
        activity.setResult(RESULT_CANCELED);
        activity.finish();
    }
}
