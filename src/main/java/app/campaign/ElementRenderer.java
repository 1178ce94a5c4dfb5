package app.campaign;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.journey.FlowManager.FlowStepCallback;
import app.journey.FlowStep;
import app.journey.TypedHolder;
import app.player2.ErrorCallback;
import app.player2.MediaState;
import app.player2.ResultCallback;

/**
 * For a step that waits on its elements or condition: once the lookup answers (with the
 * element's rect, or with nothing when the condition alone is satisfied) the step is shown on
 * the main thread the way ScreenLauncher shows an unanchored step.
 */
public final class ElementRenderer implements ResultCallback {
    public final CampaignPresenter presenter;
    public final MediaState audioPlayer;
    public final ErrorCallback vibrator;
    public final FlowStep campaign;
    public final Activity activity;
    public final FlowStepCallback flowHolder;
    public final ClickActionHandler actionHandler;

    public ElementRenderer(CampaignPresenter presenter, MediaState audioPlayer, ErrorCallback vibrator, FlowStep campaign,
                           Activity activity, FlowStepCallback flowHolder, ClickActionHandler actionHandler) {
        this.presenter = presenter;
        this.audioPlayer = audioPlayer;
        this.vibrator = vibrator;
        this.campaign = campaign;
        this.activity = activity;
        this.flowHolder = flowHolder;
        this.actionHandler = actionHandler;
    }

    @Override
    public void onResult(TypedHolder result) {
        new Handler(Looper.getMainLooper()).post(() ->
                ScreenLauncher.show(campaign, activity, actionHandler, presenter, audioPlayer, vibrator));
    }
}
