package app.kyc.ui;

import app.journey.CardModel;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Holder view. item must be set before TextInputSubmitListener or ChoiceClickListener reads
 * item.id.
 */
public final class TextInputView extends LinearLayout {
    public CardModel item;

    public TextInputView(Context context) {
        super(context);
    }
}
