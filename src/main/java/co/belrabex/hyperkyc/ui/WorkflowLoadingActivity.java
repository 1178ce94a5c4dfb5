package co.belrabex.hyperkyc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.bridge4.MessageDispatcher;
import app.kyc.ui.WorkflowClickListener;
import app.story.ClickHandler;
import co.belrabex.hyperkyc.R;
import co.belrabex.hyperkyc.data.models.WorkflowModule;

/**
 * The workflow's loading screen: it starts the flow (HKMainActivity, with this screen's extras) for
 * a result, and the flow's result is its own result; a workflow without modules shows the error.
 * Its close button ends it cancelled, and its error's button ends it cancelled with the error's
 * code and message.
 */
public class WorkflowLoadingActivity extends ComponentActivity {
    public static final int ERROR_NO_MODULES = 101;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hk_activity_loading);
        findViewById(R.id.btnSecondary).setOnClickListener(new ClickHandler(5, this));
        ActivityResultLauncher<Intent> flow = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                (ActivityResultCallback) new MessageDispatcher(0, this));
        if (savedInstanceState != null) return;
        if (WorkflowModule.listFrom(getIntent().getStringExtra(HKMainActivity.EXTRA_WORKFLOW)).isEmpty()) {
            String message = "The workflow has no modules";
            ((TextView) findViewById(R.id.tvStatus)).setText(message);
            View button = findViewById(R.id.btnPrimary);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new WorkflowClickListener(this, ERROR_NO_MODULES, message));
        } else {
            flow.launch(new Intent(this, HKMainActivity.class).putExtras(getIntent()));
        }
    }

    /** The started flow's result, handed on; nothing to hand on when either is gone. */
    public static void onFlowResult(WorkflowLoadingActivity activity, ActivityResult result) {
        if (activity == null || result == null) {
            return;
        }
        activity.setResult(result.getResultCode(), result.getData());
        activity.finish();
    }

    /** Close. */
    public static void onCloseClick(WorkflowLoadingActivity activity, View view) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    /** The error's button: the flow ends with the error. */
    public static void onErrorClick(WorkflowLoadingActivity activity, Integer code, String message, View view) {
        Intent data = new Intent().putExtra(HKMainActivity.ERROR_CODE, code == null ? 0 : code).putExtra(HKMainActivity.ERROR_MESSAGE, message);
        activity.setResult(Activity.RESULT_CANCELED, data);
        activity.finish();
    }
}
