/*
 * Submits a rating-scale value once the delay set in ChoiceHighlightClickListener has passed. The
 * value becomes a one-element list of its decimal text and is reported with FALSE under the card
 * index, so a tap on 7 sends the list ["7"].
 */
package app.kyc.ui;

import app.plotline.survey.SurveyHandler;

import java.util.ArrayList;

public final class DelayedSelectRunnable implements Runnable {
    public final ChoiceItemView item;
    public final int position;
    public final SurveyHandler submitter;
    public final Integer choiceId;

    public DelayedSelectRunnable(ChoiceItemView item, int position, SurveyHandler submitter, Integer choiceId) {
        this.item = item;
        this.position = position;
        this.submitter = submitter;
        this.choiceId = choiceId;
    }

    @Override
    public final void run() {
        ChoiceItemView itemView = this.item;
        ArrayList selectedIds = new ArrayList();
        String value = String.valueOf(this.position);
        selectedIds.add(value);
        String itemKey = itemView.item.id;
        Boolean toggled = Boolean.FALSE;
        Integer choiceId = this.choiceId;
        SurveyHandler handler = this.submitter;
        handler.onAnswerSubmitted(choiceId, toggled, selectedIds);
    }
}
