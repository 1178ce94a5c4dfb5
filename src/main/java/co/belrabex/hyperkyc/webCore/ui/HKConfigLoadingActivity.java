package co.belrabex.hyperkyc.webCore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.story.CallbackDispatcher;
import app.story.ClickHandler;
import co.belrabex.hyperkyc.R;

/**
 * The web core's config-loading screen: it starts the web core (HKWebCoreActivity, with this
 * screen's extras) for a result, and that result is handed on as its own result; its close button
 * ends it cancelled.
 */
public class HKConfigLoadingActivity extends ComponentActivity {
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hk_activity_loading);
        findViewById(R.id.btnSecondary).setOnClickListener(new ClickHandler(9, this));
        ActivityResultLauncher<Intent> webCore = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                (ActivityResultCallback) new CallbackDispatcher(0, this));
        if (savedInstanceState == null) webCore.launch(new Intent(this, HKWebCoreActivity.class).putExtras(getIntent()));
    }

    public static void onFlowResult(HKConfigLoadingActivity activity, ActivityResult result) {
        activity.setResult(result.getResultCode(), result.getData());
        activity.finish();
    }

    public static void onCloseClick(HKConfigLoadingActivity activity, View view) {
        activity.setResult(RESULT_CANCELED);
        activity.finish();
    }
}
