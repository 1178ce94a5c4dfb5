/*
 * Handles the skip link of PopupDialog. It sends a removePageCaptureUser request carrying the
 * common tracker parameters and an empty JSON object as body, then sets isEnabledInternal to false
 * and flushes the EventTracker. Last, it closes the dialog. The request is handed to enqueue with
 * a ClockSource callback rather than awaited here.
 */
package app.kyc.ui;

import app.plotline.PlotlineTracker;
import app.plotline.PushApi;
import app.plotline.ServiceLocator;
import app.callbacks.ClockSource;
import app.campaign.PlotlineSdk;
import app.plotline.survey.EventTracker;

import android.view.View;

import org.json.JSONObject;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final PopupDialog dialog;
    public DialogDismissClickListener(PopupDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View v) {
        PushApi api = ServiceLocator.getInstance().get(PushApi.class);
        final JSONObject obj = new JSONObject();
        PlotlineSdk.getInstance();
        api.removePageCaptureUser(PlotlineTracker.buildCommonParams(null), obj.toString())
                .enqueue(new ClockSource());
        PlotlineSdk.getInstance().isEnabledInternal = false;
        EventTracker.getInstance().flush();
        dialog.dismiss();
    }
}
