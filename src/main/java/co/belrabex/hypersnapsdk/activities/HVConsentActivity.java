package co.belrabex.hypersnapsdk.activities;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/** The consent screen: a click on a consent button ends it with whether the user agreed. */
public class HVConsentActivity extends AppCompatActivity {
    public static final String EXTRA_CONSENT_GIVEN = "consentGiven";

    /** The consent that the clicked button stands for. */
    public static class ConsentState {
        public final boolean given;

        public ConsentState(boolean given) {
            this.given = given;
        }
    }

    public static void E(ConsentState state, HVConsentActivity activity, View view) {
        activity.setResult(state.given ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra(EXTRA_CONSENT_GIVEN, state.given));
        activity.finish();
    }
}
