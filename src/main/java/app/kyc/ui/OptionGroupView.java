/*
 * Builds the multi-choice survey card as a column of OptionRow views, each wrapping a styled text.
 * Selection lives in two places, and each tap updates both in step. The first is each row's
 * selected flag, which OptionSubmitClickListener reads at submit time. The second is
 * state.selectedIds, which only decides whether the submit button is enabled.
 */
package app.kyc.ui;

import app.bridge4.SelectionState;
import app.journey.CardModel;

import app.options.OptionRow;
import app.plotline.survey.CardViewBinder;
import app.plotline.survey.StringUtils;
import app.plotline.survey.SurveyHandler;
import app.story.ClickHandler;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.google.android.material.textview.MaterialTextView;
import org.json.JSONObject;
import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;

public final class OptionGroupView extends LinearLayout {
    public ArrayList selected;
    public SelectionState state;
    public CardModel item;

    public OptionGroupView(Context context) {
        super(context);
    }

    /**
     * The multi-choice card (MCQ_MULTIPLE_CHOICE): a tap toggles an option row (ClickHandler 1),
     * whose colours move to the button's while it is selected and back when it is not;
     * submit (OptionSubmitClickListener) sends the selected ids, and is enabled on a required
     * question only once an option is selected. Close dismisses (DispatchClickListener 0).
     */
    public OptionGroupView(Context context, Integer index, ArrayList items, SurveyHandler submitter, Boolean hideCounter) {
        super(context);
        this.item = (CardModel) items.get(index.intValue());
        this.selected = new ArrayList();
        this.state = new SelectionState();
        LinearLayout options = SurveyCards.bind(this, item, index, items, hideCounter,
                new DispatchClickListener(this, submitter, index, 0));
        TextView submit = SurveyCards.submitButton(this, item, !item.required,
                new OptionSubmitClickListener(this, options, submitter, index));
        int selectedFill = StringUtils.resolveColor(context, 2131100276, StringUtils.buttonBackgroundColor);
        int selectedText = StringUtils.resolveColor(context, 2131100277, StringUtils.buttonTextColor);
        // Each options entry must be a JSON object, since optJSONObject yields null for anything
        // else.
        for (int i = 0; item.options != null && i < item.options.length(); i++) {
            JSONObject option = item.options.optJSONObject(i);
            OptionRow row = new OptionRow(context, option.optString("optionId"));
            MaterialTextView text = new MaterialTextView(context);
            SurveyCards.styleOption(text, option.optString("optionText"));
            // The unselected colours are captured once from the freshly styled text, so a deselect
            // can restore them. The cast requires styleOption to give the text a GradientDrawable
            // background.
            int textColor = text.getCurrentTextColor();
            int fill = ((GradientDrawable) text.getBackground()).getColor().getDefaultColor();
            row.addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            ClickHandler toggle = new ClickHandler(1, row);
            row.setOnClickListener(v -> {
                // The toggle runs first, so row.selected already holds the new state when the
                // colours, the id set and the button are updated below.
                toggle.onClick(v);
                text.setSelected(row.selected);
                SurveyCards.animateColors(text, row.selected ? selectedFill : fill, row.selected ? selectedText : textColor);
                if (row.selected) state.selectedIds.add(row.getOptionId());
                else state.selectedIds.remove(row.getOptionId());
                // The button is enabled when the question is optional or at least one option is
                // selected. Deselecting the last option on a required question disables it again.
                CardViewBinder.styleButton(submit, !item.required || !state.selectedIds.isEmpty());
            });
            // The submit listener casts every child of options to OptionRow, so no other view type
            // may be added to this layout.
            options.addView(row);
            CardViewBinder.setMargins(row, StringUtils.optionMargin);
        }
    }
}
