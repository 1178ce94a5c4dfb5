/*
 * Builds the single-choice survey card by adding one tappable text row per entry in the card's
 * options array. A tap replaces the current choice with that row's optionId and submits it at
 * once, with FALSE, so this card has no separate submit step.
 */
package app.kyc.ui;

import app.journey.CardModel;

import app.plotline.survey.CardViewBinder;
import app.plotline.survey.StringUtils;
import app.plotline.survey.SurveyHandler;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;

public final class ChoiceRowView extends LinearLayout {
    /**
     * Holds at most one optionId, because every row tap clears it before adding.
     */
    public ArrayList selected;
    public CardModel item;

    public ChoiceRowView(Context context) {
        super(context);
    }

    /**
     * The single-choice card (MCQ_SINGLE_CHOICE): the survey card with one row per option; tapping a
     * row submits its optionId, and the close button dismisses (WorkflowClickListener case 0).
     */
    public ChoiceRowView(Context context, Integer index, ArrayList items, SurveyHandler submitter, Boolean hideCounter) {
        super(context);
        this.item = (CardModel) items.get(index.intValue());
        this.selected = new ArrayList();
        LinearLayout options = SurveyCards.bind(this, item, index, items, hideCounter,
                new WorkflowClickListener(this, submitter, index, 0));
        // A null options array yields a card with no rows. Each entry must be a JSON object, since
        // optJSONObject returns null otherwise and the optString call would then throw.
        for (int i = 0; item.options != null && i < item.options.length(); i++) {
            JSONObject option = item.options.optJSONObject(i);
            String optionId = option.optString("optionId");
            TextView row = new TextView(context);
            SurveyCards.styleOption(row, option.optString("optionText"));
            row.setOnClickListener(v -> {
                selected.clear();
                selected.add(optionId);
                // A copy is submitted so that a later tap's clear does not change a list the
                // handler already holds.
                submitter.onAnswerSubmitted(index, Boolean.FALSE, new ArrayList(selected));
            });
            options.addView(row);
            CardViewBinder.setMargins(row, StringUtils.optionMargin);
        }
    }
}
