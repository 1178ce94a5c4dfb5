package app.dialog;

import android.content.DialogInterface;

import app.campaign.ClickActionHandler;
import app.journey.FlowStep;

import so.plotline.insights.FlowViews.FullPageDialog;
import app.webview.TouchForwardDialog;

/**
 * Reports a step dialog closed by back press or an outside touch as the step's dismissal, picked
 * by kind: 0 a FullPageDialog, 1 a TouchForwardDialog (web modal).
 */
public final class DismissListener implements DialogInterface.OnCancelListener {
    public final Object dialog;
    public final int kind;

    public DismissListener(Object dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onCancel(DialogInterface cancelled) {
        FlowStep step;
        ClickActionHandler handler;
        if (kind == 0) {
            step = ((FullPageDialog) dialog).flowStep;
            handler = ((FullPageDialog) dialog).clickHandler;
        } else {
            step = ((TouchForwardDialog) dialog).flowStep;
            handler = ((TouchForwardDialog) dialog).clickHandler;
        }
        if (handler != null && step != null) handler.onResult(step.id, null, null, null, null, true, false);
    }
}
