package app.kyc.ui;

import app.journey.CardModel;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Holder view. item must be set before a listener reads item.id or its choice fields.
 */
public final class ChoiceItemView extends LinearLayout {
    public CardModel item;

    public ChoiceItemView(Context context) {
        super(context);
    }
}
