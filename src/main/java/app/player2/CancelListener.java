package app.player2;

import android.content.DialogInterface;

import app.campaign.ClickActionHandler;
import app.journey.FlowStep;

/** Reports a PIP video closed by back press as the step's dismissal. */
public final class CancelListener implements DialogInterface.OnCancelListener {
    public final ClickActionHandler handler;
    public final FlowStep step;

    public CancelListener(ClickActionHandler handler, FlowStep step) {
        this.handler = handler;
        this.step = step;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        handler.onResult(step.id, null, null, null, null, true, false);
    }
}
