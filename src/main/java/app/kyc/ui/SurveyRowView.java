package app.kyc.ui;

import app.journey.CardModel;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Holder view of a survey card whose options each submit at once (DispatchClickListener 1). item
 * must be set before a listener reads item.id.
 */
public final class SurveyRowView extends LinearLayout {
    public CardModel item;

    public SurveyRowView(Context context) {
        super(context);
    }
}
