// Stand-in for io.sentry.android.core.ActivityLifecycleIntegration (sentry-android-core is not
// served): the integration's frames tracker and options, and the finishing of an activity's
// time-to-initial-display and time-to-full-display spans; registered, it has the frames tracker
// count each created activity's frames. The steps that the library keeps private
// are public here because the project's copies of its lambdas call them.
package io.sentry.android.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.sentry.IHub;
import io.sentry.ISpan;
import io.sentry.Integration;
import io.sentry.MeasurementUnit;
import io.sentry.SentryDate;
import io.sentry.SentryOptions;
import io.sentry.SpanStatus;

import java.util.concurrent.TimeUnit;

public final class ActivityLifecycleIntegration implements Integration, Application.ActivityLifecycleCallbacks {
    public final Application application;
    public final ActivityFramesTracker activityFramesTracker;
    public SentryAndroidOptions options;

    public ActivityLifecycleIntegration(Application application, ActivityFramesTracker activityFramesTracker) {
        this.application = application;
        this.activityFramesTracker = activityFramesTracker;
    }

    @Override
    public void register(IHub hub, SentryOptions options) {
        this.options = (SentryAndroidOptions) options;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityFramesTracker.addActivity(activity);
    }

    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}

    /** The first frame is drawn: the display span ends now and measures time to initial display. */
    public void onFirstFrameDrawn(ISpan ttfdSpan, ISpan ttidSpan) {
        if (ttidSpan == null || ttidSpan.isFinished()) {
            return;
        }
        if (options == null) {
            ttidSpan.finish();
            return;
        }
        SentryDate endDate = options.getDateProvider().now();
        long millis = TimeUnit.NANOSECONDS.toMillis(endDate.diff(ttidSpan.getStartDate()));
        ttidSpan.setMeasurement("time_to_initial_display", millis, MeasurementUnit.Duration.MILLISECOND);
        if (ttfdSpan != null && ttfdSpan.isFinished()) {
            ttfdSpan.updateEndDate(endDate);
            ttidSpan.setMeasurement("time_to_full_display", millis, MeasurementUnit.Duration.MILLISECOND);
        }
        ttidSpan.finish(ttidSpan.getStatus() != null ? ttidSpan.getStatus() : SpanStatus.OK, endDate);
    }

    /** Full display was not reported in time: the span ends where initial display ended, as exceeded. */
    public static void finishExceededTtfdSpan(ISpan ttfdSpan, ISpan ttidSpan) {
        if (ttfdSpan == null || ttfdSpan.isFinished()) {
            return;
        }
        ttfdSpan.setDescription(ttfdSpan.getDescription() + " - Deadline Exceeded");
        SentryDate ttidEnd = ttidSpan != null ? ttidSpan.getFinishDate() : null;
        ttfdSpan.finish(SpanStatus.DEADLINE_EXCEEDED, ttidEnd != null ? ttidEnd : ttfdSpan.getStartDate());
    }
}
