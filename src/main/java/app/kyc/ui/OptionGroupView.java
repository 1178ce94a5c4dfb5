package app.kyc.ui;

import app.bridge4.SelectionState;
import app.journey.CardModel;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Holder view. Click listeners read item.id, so item must be set before any click arrives.
 */
public final class OptionGroupView extends LinearLayout {
    public ArrayList selected;
    public SelectionState state;
    public CardModel item;

    public OptionGroupView(Context context) {
        super(context);
    }
}
