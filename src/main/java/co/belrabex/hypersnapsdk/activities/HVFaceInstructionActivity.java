/*
 * Runs the face step through two launchers registered in onCreate. The primary button opens
 * HVConsentActivity, and only its RESULT_OK opens HVFaceActivity; both get this screen's extras.
 * HVFaceActivity's result code and data become this screen's unchanged. A declined consent and the
 * secondary button each queue a TaskRunner with an OPERATION_CANCELLED HVError, differing only in
 * the message. finishWithError turns such an error into RESULT_CANCELED with its code and message.
 */
package co.belrabex.hypersnapsdk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.bridge.TaskRunner;

import co.belrabex.hyperkyc.R;
import co.belrabex.hypersnapsdk.objects.HVError;

/**
 * The face-capture instructions screen: start asks for the user's consent (HVConsentActivity), then
 * captures the face (HVFaceActivity), whose result is this screen's; back, or a declined consent,
 * ends it with the error's code and message.
 */
public class HVFaceInstructionActivity extends AppCompatActivity {
    public static final String EXTRA_ERROR_CODE = "errorCode";
    public static final String EXTRA_ERROR_MESSAGE = "errorMessage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hk_fragment_video_statement_instruction);
        ((TextView) findViewById(R.id.tvInstruction)).setText(getIntent().getStringExtra("text"));
        // Registered before the consent launcher because that launcher's callback launches this
        // one. Both must be registered in onCreate, before the activity starts.
        ActivityResultLauncher<Intent> face = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            setResult(result.getResultCode(), result.getData());
            finish();
        });
        ActivityResultLauncher<Intent> consent = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Any result other than RESULT_OK counts as declined, including a refusal and the
            // consent screen's back press.
            if (result.getResultCode() == RESULT_OK) face.launch(new Intent(this, HVFaceActivity.class).putExtras(getIntent()));
            else runOnUiThread(new TaskRunner(15, this, new HVError(HVError.OPERATION_CANCELLED, "Consent declined")));
        });
        findViewById(R.id.btnPrimary).setOnClickListener(v -> consent.launch(new Intent(this, HVConsentActivity.class).putExtras(getIntent())));
        findViewById(R.id.btnSecondary).setOnClickListener(v -> runOnUiThread(new TaskRunner(15, this, new HVError(HVError.OPERATION_CANCELLED, "Operation cancelled by user"))));
    }

    public static void finishWithError(HVFaceInstructionActivity activity, HVError error) {
        // Uses the same "errorCode" and "errorMessage" keys as HVDocsActivity, so a caller reads
        // errors from both screens the same way.
        activity.setResult(RESULT_CANCELED, new Intent()
                .putExtra(EXTRA_ERROR_CODE, error.getErrorCode())
                .putExtra(EXTRA_ERROR_MESSAGE, error.getErrorMessage()));
        activity.finish();
    }
}
