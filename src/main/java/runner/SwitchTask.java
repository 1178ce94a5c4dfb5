package runner;

import app.campaign.PlotlineSdk;
import app.campaign.ScreenLauncher;

/**
 * Posted after the current screen changes, picked by kind: 24 re-arms page capture on the new
 * screen for a test user (target: the screen name).
 */
public final class SwitchTask implements Runnable {
    public final int kind;
    public final Object target;

    public SwitchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 24 && PlotlineSdk.getInstance().isEnabledInternal) {
            ScreenLauncher.registerFocusListener(PlotlineSdk.getInstance().getCurrentActivity());
        }
    }
}
