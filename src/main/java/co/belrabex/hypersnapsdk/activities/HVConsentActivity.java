/*
 * Shows the consent text from the "consent" extra and ends with the user's choice. The primary
 * button is bound with a ConsentState of true and the secondary with one of false, so
 * onConsentClick learns the answer from the state it is given, not from the view.
 */
package co.belrabex.hypersnapsdk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.handlers.ClickDispatcher;

import co.belrabex.hyperkyc.R;

/** The consent screen: a click on a consent button ends it with whether the user agreed. */
public class HVConsentActivity extends AppCompatActivity {
    /**
     * The result carries this extra for both answers. A caller can read it even when the result
     * code is RESULT_CANCELED.
     */
    public static final String EXTRA_CONSENT_GIVEN = "consentGiven";

    /** The consent that the clicked button stands for. */
    public static class ConsentState {
        public final boolean given;

        public ConsentState(boolean given) {
            this.given = given;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hk_fragment_session_consent);
        ((TextView) findViewById(R.id.tvConsent)).setText(getIntent().getStringExtra("consent"));
        findViewById(R.id.btnPrimary).setOnClickListener(new ClickDispatcher(1, new ConsentState(true), this));
        findViewById(R.id.btnSecondary).setOnClickListener(new ClickDispatcher(1, new ConsentState(false), this));
    }

    public static void onConsentClick(ConsentState state, HVConsentActivity activity, View view) {
        // Agreeing gives RESULT_OK with true. Refusing gives RESULT_CANCELED with false, so a
        // caller that checks only the result code (as HVFaceInstructionActivity does) treats a
        // refusal like a back press.
        activity.setResult(state.given ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra(EXTRA_CONSENT_GIVEN, state.given));
        activity.finish();
    }
}
