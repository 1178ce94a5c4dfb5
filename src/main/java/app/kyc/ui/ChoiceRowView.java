package app.kyc.ui;

import app.journey.CardModel;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Holder view. item must be set before a listener reads item.id.
 */
public final class ChoiceRowView extends LinearLayout {
    public ArrayList selected;
    public CardModel item;

    public ChoiceRowView(Context context) {
        super(context);
    }
}
