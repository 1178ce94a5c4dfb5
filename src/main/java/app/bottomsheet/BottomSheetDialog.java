package app.bottomsheet;

import android.content.Context;

import app.campaign.ClickActionHandler;
import app.journey.FlowStep;

/** A BOTTOMSHEET step: Material's bottom sheet dialog with the step and its click handler. */
public final class BottomSheetDialog extends com.google.android.material.bottomsheet.BottomSheetDialog {
    public FlowStep flowStep;
    public ClickActionHandler clickHandler;

    public BottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }
}
