package actions;

import android.app.Activity;

import app.campaign.ScreenLauncher;
import app.campaign.ScreenshotCallback;
import app.journey.FlowStep;
import app.kyc.ui.PopupDialog;
import app.player2.ElementProvider;
import app.player2.ScreenshotProvider;

import installation.FragmentResolver;

/**
 * The SDK's posted actions, picked by kind.
 * 12: a step's timer ran out while it still shows: the step is closed as an overlay result, the
 * way a close tap closes it (any earlier result cancels the timer).
 * 23: page capture for a test user, once the banner is out of the way: the screen is captured and
 * the page's elements collected, then ScreenshotCallback uploads them and brings the banner back.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public ActionRunnable(int kind, Object first) {
        this(kind, first, null);
    }

    public ActionRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        if (kind == 23) {
            Activity activity = (Activity) first;
            PopupDialog banner = (PopupDialog) second;
            FragmentResolver resolver = FragmentResolver.getInstance();
            ((ScreenshotProvider) resolver.screenshotProvider).captureScreenshot(activity, bitmap ->
                    ((ElementProvider) resolver.provider).collectElements(activity, new ScreenshotCallback(activity, banner, bitmap)));
            return;
        }
        FlowStep step = (FlowStep) first;
        ScreenLauncher launcher = ScreenLauncher.getInstance();
        if (launcher.dialog != null && launcher.flowStep == step) {
            launcher.dialog.onResult(step.id, null, null, null, null, true, false);
        }
    }
}
