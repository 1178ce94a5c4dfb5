/*
 * Keeps a submit button in step with a required text field. After every change, it enables the
 * button only when the field holds something other than whitespace, so typing three spaces leaves
 * the button disabled. It reads the EditText itself rather than the text passed to the callback.
 */
package app.kyc.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import app.plotline.survey.CardViewBinder;

public final class RequiredFieldWatcher implements TextWatcher {
    public final EditText input;
    public final TextView view;

    public RequiredFieldWatcher(TextView view, EditText input) {
        this.view = view;
        this.input = input;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Get current text and check if the trimmed result is empty
            String currentText = input.getText().toString();
            String trimmedText = currentText.trim();
            boolean isNotEmpty = !trimmedText.isEmpty();

            // Apply styling to button based on input state
            CardViewBinder.styleButton(view, isNotEmpty);
        } catch (Exception e) {
            // A styling failure is printed instead of thrown back into the EditText's change
            // dispatch.
            e.printStackTrace();
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
