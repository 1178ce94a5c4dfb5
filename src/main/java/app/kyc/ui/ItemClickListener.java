/*
 * Handles the close button of OptionItemView. It reports the card index to the SurveyHandler with
 * TRUE and an empty selection list, the same form of call the other survey cards use when closing.
 */
package app.kyc.ui;

import app.plotline.survey.SurveyHandler;

import android.view.View;

import java.util.ArrayList;

public final class ItemClickListener implements View.OnClickListener {
    public final SurveyHandler submitter;
    public final OptionItemView optionView;
    public final Integer choiceId;

    public ItemClickListener(OptionItemView optionView, SurveyHandler submitter, Integer choiceId) {
        this.optionView = optionView;
        this.submitter = submitter;
        this.choiceId = choiceId;
    }

    @Override
    public final void onClick(View v) {
        OptionItemView itemView = this.optionView;
        String itemKey = itemView.item.id;
        Boolean toggled = Boolean.TRUE;
        ArrayList selectedIds = new ArrayList();
        Integer choiceId = this.choiceId;
        SurveyHandler handler = this.submitter;
        handler.onAnswerSubmitted(choiceId, toggled, selectedIds);
    }
}
