package co.belrabex.hyperkyc.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;

/**
 * The workflow's loading screen: the result of the flow it started is its own result; its close
 * button ends it cancelled, and its error's button ends it cancelled with the error's code and
 * message.
 */
public class WorkflowLoadingActivity extends ComponentActivity {
    /** The started flow's result, handed on; nothing to hand on when either is gone. */
    public static void r(WorkflowLoadingActivity activity, ActivityResult result) {
        if (activity == null || result == null) {
            return;
        }
        activity.setResult(result.getResultCode(), result.getData());
        activity.finish();
    }

    /** Close. */
    public static void s(WorkflowLoadingActivity activity, View view) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    /** The error's button: the flow ends with the error. */
    public static void t(WorkflowLoadingActivity activity, Integer code, String message, View view) {
        Intent data = new Intent().putExtra(HKMainActivity.ERROR_CODE, code == null ? 0 : code).putExtra(HKMainActivity.ERROR_MESSAGE, message);
        activity.setResult(Activity.RESULT_CANCELED, data);
        activity.finish();
    }
}
