package app.kyc.ui;

import app.journey.CardModel;

import app.plotline.survey.SurveyHandler;

import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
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

    /**
     * The text input card (TEXT_INPUT): a field with the placeholder; submit sends the text
     * (TextInputSubmitListener), and on a required question is enabled only once something is typed
     * (RequiredFieldWatcher). Close dismisses (ChoiceClickListener 0).
     */
    public TextInputView(Context context, Integer index, ArrayList items, SurveyHandler submitter, Boolean hideCounter) {
        super(context);
        this.item = (CardModel) items.get(index.intValue());
        LinearLayout options = SurveyCards.bind(this, item, index, items, hideCounter,
                new ChoiceClickListener(this, submitter, index, 0));
        EditText input = new EditText(context);
        input.setHint(item.placeholder);
        options.addView(input);
        TextView submit = SurveyCards.submitButton(this, item, !item.required,
                new TextInputSubmitListener(this, input, submitter, index));
        if (item.required) input.addTextChangedListener(new RequiredFieldWatcher(submit, input));
    }
}
