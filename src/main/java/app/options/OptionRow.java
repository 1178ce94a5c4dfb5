package app.options;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * One option of a multi-choice survey card: its option id and whether it is selected. A tap toggles
 * it (app.story.ClickHandler 1); the card's submit collects the ids of the selected rows
 * (app.kyc.ui.OptionSubmitClickListener). The row shows its state as activated.
 */
public class OptionRow extends LinearLayout {
    private final String optionId;
    public boolean selected;

    public OptionRow(Context context, String optionId) {
        super(context);
        this.optionId = optionId;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setIsSelected(boolean isSelected) {
        this.selected = isSelected;
        setActivated(isSelected);
    }
}
