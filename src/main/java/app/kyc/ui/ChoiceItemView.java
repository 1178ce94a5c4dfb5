/*
 * Builds the rating-scale survey card: a row of equal-width numbered cells from the card's
 * minValue to maxValue, with the low and high labels beneath. Each cell gets its own
 * ChoiceHighlightClickListener, which reads the end values back from the CardModel. For that
 * reason the constructor stores them on the model before any cell or listener exists.
 */
package app.kyc.ui;

import app.journey.CardModel;

import app.plotline.survey.StringUtils;
import app.plotline.survey.SurveyHandler;

import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import android.content.Context;
import android.widget.LinearLayout;

public final class ChoiceItemView extends LinearLayout {
    /**
     * The card taken from items at index; the cell listeners reach the model's end values and band
     * colours through this field.
     */
    public CardModel item;

    public ChoiceItemView(Context context) {
        super(context);
    }

    /**
     * The rating card (RATING): one cell per value from minValue to maxValue; a tap tints the cell
     * by its band (colorLow, colorMid, colorHigh) and submits its value (ChoiceHighlightClickListener).
     * The low and high labels stand under the scale. Close dismisses (ChoiceClickListener 1).
     */
    public ChoiceItemView(Context context, Integer index, ArrayList items, SurveyHandler submitter, Boolean hideCounter) {
        super(context);
        this.item = (CardModel) items.get(index.intValue());
        // The first and last values take the scale's end cells.
        item.firstChoice = item.minValue;
        item.lastChoice = item.maxValue;
        LinearLayout options = SurveyCards.bind(this, item, index, items, hideCounter,
                new ChoiceClickListener(this, submitter, index, 1));
        LinearLayout scale = new LinearLayout(context);
        int fill = StringUtils.resolveColor(context, 2131100275, StringUtils.optionBackgroundColor);
        int stroke = StringUtils.resolveColor(context, 2131100278, StringUtils.optionBorderColor);
        // The range is inclusive: minValue 1 and maxValue 5 give five cells. If minValue exceeds
        // maxValue, no cells are added.
        for (int value = item.minValue; value <= item.maxValue; value++) {
            TextView cell = new TextView(context);
            cell.setText(String.valueOf(value));
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(StringUtils.resolveColor(context, 2131100288, StringUtils.optionTextColor));
            // Shape by place: the minValue cell gets the first-end shape, the maxValue cell the
            // last-end shape, and every other cell the middle shape. When both ends are equal, the
            // first branch wins.
            int shape = value == item.minValue ? 2131231013 : value == item.maxValue ? 2131231015 : 2131231011;
            cell.setBackground(StringUtils.createChoiceBackground(context, shape, fill, stroke, null));
            cell.setOnClickListener(new ChoiceHighlightClickListener(this, value, cell, fill, stroke, true, submitter, index));
            // Width 0 with weight 1 splits the row evenly, so every cell gets the same share of
            // the width.
            scale.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        options.addView(scale);
        LinearLayout labels = new LinearLayout(context);
        TextView low = new TextView(context);
        low.setText(item.lowLabel);
        TextView high = new TextView(context);
        high.setText(item.highLabel);
        high.setGravity(Gravity.END);
        // Each label takes half the width, so the low label sits under the left half and the
        // right-aligned high label under the right half.
        labels.addView(low, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        labels.addView(high, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        options.addView(labels);
    }
}
