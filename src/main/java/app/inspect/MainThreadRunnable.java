package app.inspect;

import android.app.Activity;

import app.campaign.ActivityTracker;
import app.campaign.PlotlineSdk;

/**
 * The SDK's small posted tasks, picked by kind: 0 sends the device's event batch (target: the
 * ExecutorHolder); 11 hands the activity that was already on screen when init registered the
 * lifecycle tracker to that tracker (target: the activity).
 */
public final class MainThreadRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public MainThreadRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((ExecutorHolder) target).flush();
                break;
            case 11: {
                ActivityTracker tracker = PlotlineSdk.getInstance().activityTracker;
                Activity activity = (Activity) target;
                if (tracker != null && tracker.activity == null) {
                    tracker.onActivityStarted(activity);
                    tracker.onActivityResumed(activity);
                }
                break;
            }
            default:
                break;
        }
    }
}
