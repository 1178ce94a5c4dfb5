// Stand-in for io.sentry.android.core.ActivityFramesTracker (sentry-android-core is not served):
// counts each tracked activity's total, slow and frozen frames with androidx's
// FrameMetricsAggregator and keeps the per-transaction frame measurements. The members that the
// library keeps private are public here because the project's copies of its lambdas use them.
package io.sentry.android.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;

import androidx.core.app.FrameMetricsAggregator;

import io.sentry.SentryLevel;
import io.sentry.protocol.MeasurementValue;
import io.sentry.protocol.SentryId;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class ActivityFramesTracker {
    public FrameMetricsAggregator frameMetricsAggregator;
    public final SentryAndroidOptions options;
    public final Map<SentryId, Map<String, MeasurementValue>> activityMeasurements = new ConcurrentHashMap<>();
    public final Map<Activity, FrameCounts> frameCountAtStartSnapshots = new WeakHashMap<>();

    public ActivityFramesTracker(SentryAndroidOptions options) {
        this.options = options;
        if (options.isEnableFramesTracking()) {
            frameMetricsAggregator = new FrameMetricsAggregator();
        }
    }

    public boolean isFrameMetricsAggregatorAvailable() {
        return frameMetricsAggregator != null && options.isEnableFramesTracking();
    }

    /** Starts counting the activity's frames and notes the counts at its start. */
    public synchronized void addActivity(Activity activity) {
        if (!isFrameMetricsAggregatorAvailable()) {
            return;
        }
        runSafelyOnUiThread(() -> frameMetricsAggregator.add(activity), "FrameMetricsAggregator.add");
        FrameCounts counts = calculateCurrentFrameCounts();
        if (counts != null) {
            frameCountAtStartSnapshots.put(activity, counts);
        }
    }

    /** Runs the task on the main thread (at once when already there); a failure is logged with its tag. */
    public void runSafelyOnUiThread(Runnable runnable, String tag) {
        Runnable safe = () -> {
            try {
                runnable.run();
            } catch (Throwable e) {
                if (tag != null) {
                    options.getLogger().log(SentryLevel.WARNING, "Failed to execute " + tag);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            safe.run();
        } else {
            new Handler(Looper.getMainLooper()).post(safe);
        }
    }

    /** The frames counted so far: total, slow (over 16 ms) and frozen (over 700 ms). */
    public FrameCounts calculateCurrentFrameCounts() {
        if (!isFrameMetricsAggregatorAvailable()) {
            return null;
        }
        SparseIntArray[] metrics = frameMetricsAggregator.getMetrics();
        int total = 0, slow = 0, frozen = 0;
        SparseIntArray durations = metrics == null || metrics.length == 0 ? null : metrics[FrameMetricsAggregator.TOTAL_INDEX];
        if (durations != null) {
            for (int i = 0; i < durations.size(); i++) {
                int millis = durations.keyAt(i);
                int count = durations.valueAt(i);
                total += count;
                if (millis > 700) {
                    frozen += count;
                } else if (millis > 16) {
                    slow += count;
                }
            }
        }
        return new FrameCounts(total, slow, frozen);
    }

    public static final class FrameCounts {
        public final int totalFrames;
        public final int slowFrames;
        public final int frozenFrames;

        public FrameCounts(int totalFrames, int slowFrames, int frozenFrames) {
            this.totalFrames = totalFrames;
            this.slowFrames = slowFrames;
            this.frozenFrames = frozenFrames;
        }
    }
}
