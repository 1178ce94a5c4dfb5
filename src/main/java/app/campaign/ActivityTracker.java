package app.campaign;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.plotline.survey.DispatchRunnable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Follows the host's activities for the SDK: the one on screen (activity, the current activity
 * for every step shown), the started and resumed ones, and when the app comes back to the
 * foreground (a new session: DispatchRunnable 19). Video views register refresh tasks that run on
 * every resume.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public Activity activity;
    public Activity lastActivity;
    public ArrayList<Activity> startedActivities = new ArrayList<>();
    public ArrayList<Activity> resumedActivities = new ArrayList<>();
    public int startedCount;
    public boolean isFirstStart = true;
    public boolean resumed;
    public final ArrayList<WeakReference<Runnable>> refreshTasks = new ArrayList<>();
    public final ArrayList<WeakReference<Runnable>> sizeRefreshTasks = new ArrayList<>();
    private boolean foregrounded = true;

    /**
     * Starts the tracking over (logout, and while the SDK is disabled): the next start counts as
     * the first again and the session's campaign count restarts; the activities stay tracked.
     */
    public static void reset() {
        PlotlineSdk sdk = PlotlineSdk.getInstance();
        sdk.sessionCount = 0;
        ActivityTracker tracker = sdk.activityTracker;
        if (tracker == null) return;
        tracker.isFirstStart = true;
        tracker.resumed = false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities.add(activity);
        if (startedCount == 0) foregrounded = true;
        startedCount++;
        PlotlineSdk.getInstance().startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.activity = activity;
        this.lastActivity = activity;
        resumedActivities.add(activity);
        if (foregrounded) {
            foregrounded = false;
            isFirstStart = false;
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable(19, this));
        }
        runAll(refreshTasks);
        runAll(sizeRefreshTasks);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedActivities.remove(activity);
        resumed = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities.remove(activity)) {
            startedCount--;
            PlotlineSdk.getInstance().startedActivities--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) this.activity = null;
        if (this.lastActivity == activity) this.lastActivity = null;
    }

    private static void runAll(ArrayList<WeakReference<Runnable>> tasks) {
        for (WeakReference<Runnable> ref : new ArrayList<>(tasks)) {
            Runnable task = ref.get();
            if (task != null) task.run();
        }
    }
}
