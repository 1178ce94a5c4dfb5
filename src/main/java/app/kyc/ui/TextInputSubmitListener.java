/*
 * Sends the text card's answer. The field's text, untrimmed, becomes a one-element list reported
 * with FALSE under the card index. On an optional question, an empty field still yields a
 * one-element list.
 */
package app.kyc.ui;

import app.plotline.survey.SurveyHandler;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

public final class TextInputSubmitListener implements View.OnClickListener {
    public final SurveyHandler submitter;
    public final EditText input;
    public final TextInputView row;
    public final Integer choiceId;

    public TextInputSubmitListener(TextInputView row, EditText input, SurveyHandler submitter, Integer choiceId) {
        this.row = row;
        this.input = input;
        this.submitter = submitter;
        this.choiceId = choiceId;
    }

    @Override
    public final void onClick(View v) {
        TextInputView inputView = this.row;
        ArrayList selectedIds = new ArrayList();
        String value = this.input.getText().toString();
        selectedIds.add(value);
        String itemKey = inputView.item.id;
        Boolean toggled = Boolean.FALSE;
        Integer choiceId = this.choiceId;
        SurveyHandler handler = this.submitter;
        handler.onAnswerSubmitted(choiceId, toggled, selectedIds);
    }
}
