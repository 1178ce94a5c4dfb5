/*
 * Handles the close tap on two survey cards. Kind picks the cast that checks the container is the
 * expected card type, then the card index goes to the SurveyHandler with TRUE and an empty
 * selection list. The two branches differ only in that cast.
 */
package app.kyc.ui;

import app.plotline.survey.SurveyHandler;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * container must be a TextInputView when kind is 0 and a ChoiceItemView otherwise. Both
 * branches submit choiceId with TRUE and an empty list.
 */
public final class ChoiceClickListener implements View.OnClickListener {
    public final SurveyHandler submitter;
    public final LinearLayout container;
    /**
     * Index of the card in the survey's item list, as passed in by the view that built this
     * listener; it is the value the handler receives.
     */
    public final Integer choiceId;
    public final int kind;

    public ChoiceClickListener(LinearLayout container, SurveyHandler submitter, Integer choiceId, int kind) {
        this.kind = kind;
        this.container = container;
        this.submitter = submitter;
        this.choiceId = choiceId;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                // A container of the wrong type fails here with ClassCastException before anything
                // is submitted.
                TextInputView inputView = (TextInputView) this.container;
                String itemKey = inputView.item.id;
                Boolean toggled = Boolean.TRUE;
                ArrayList selectedIds = new ArrayList();
                Integer choiceId = (Integer) this.choiceId;
                SurveyHandler handler = this.submitter;
                handler.onAnswerSubmitted(choiceId, toggled, selectedIds);
                break;
            }
            default: {
                ChoiceItemView itemView = (ChoiceItemView) this.container;
                String itemKey = itemView.item.id;
                Boolean toggled = Boolean.TRUE;
                ArrayList selectedIds = new ArrayList();
                Integer choiceId = (Integer) this.choiceId;
                SurveyHandler handler = this.submitter;
                handler.onAnswerSubmitted(choiceId, toggled, selectedIds);
                break;
            }
        }
    }
}
