/*
 * Collects the multi-choice card's answer when submit is tapped. It walks the options layout in
 * child order and takes the optionId of every OptionRow whose selected flag is set, then reports
 * that list with FALSE under the card index. For rows A, B and C with A and C selected, the ids of
 * A and C are sent in that order. With nothing selected, an empty list is sent.
 */
package app.kyc.ui;

import app.options.OptionRow;

import app.plotline.survey.SurveyHandler;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public final class OptionSubmitClickListener implements View.OnClickListener {
    public final SurveyHandler submitter;
    public final LinearLayout optionsLayout;
    public final OptionGroupView group;
    public final Integer choiceId;

    public OptionSubmitClickListener(OptionGroupView group, LinearLayout optionsLayout, SurveyHandler submitter, Integer choiceId) {
        this.group = group;
        this.optionsLayout = optionsLayout;
        this.submitter = submitter;
        this.choiceId = choiceId;
    }

    @Override
    public final void onClick(View v) {
        OptionGroupView optionGroupView = this.group;
        ArrayList selectedIds = new ArrayList();
        int index = 0;
        int childCount = this.optionsLayout.getChildCount();
        while (index < childCount) {
            View child = this.optionsLayout.getChildAt(index);
            // Every child must be an OptionRow, or this cast throws and nothing is submitted.
            OptionRow optionRow = (OptionRow) child;
            boolean isSelected = optionRow.selected;
            if (isSelected) {
                selectedIds.add(optionRow.getOptionId());
            }

            index++;
        }
        String itemKey = optionGroupView.item.id;
        Boolean toggled = Boolean.FALSE;
        Integer choiceId = this.choiceId;
        SurveyHandler handler = this.submitter;
        handler.onAnswerSubmitted(choiceId, toggled, selectedIds);
    }
}
