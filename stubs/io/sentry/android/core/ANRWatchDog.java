// Stand-in for io.sentry.android.core.ANRWatchDog (sentry-android-core is not served): a thread
// that posts a ticker to the main thread every polling interval and reports once, through its
// listener, when the main thread has not run the ticker for longer than the timeout. The ticker's
// timestamp and the reported flag, private in the library, are public here because the project's
// copy of the ticker lambda sets them. The library's extra check of the process error state is
// left out.
package io.sentry.android.core;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ANRWatchDog extends Thread {
    public interface ANRListener {
        void onAppNotResponding(ApplicationNotResponding error);
    }

    public volatile long lastKnownActiveUiTimestampMs;
    public final AtomicBoolean reported = new AtomicBoolean(false);
    private final long timeoutIntervalMillis;
    private final long pollingIntervalMs;
    private final boolean reportInDebug;
    private final ANRListener anrListener;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = () -> {
        lastKnownActiveUiTimestampMs = SystemClock.uptimeMillis();
        reported.set(false);
    };

    public ANRWatchDog(long timeoutIntervalMillis, boolean reportInDebug, ANRListener listener) {
        super("|ANR-WatchDog|");
        this.timeoutIntervalMillis = timeoutIntervalMillis;
        this.pollingIntervalMs = Math.max(1, Math.min(500, timeoutIntervalMillis / 2));
        this.reportInDebug = reportInDebug;
        this.anrListener = listener;
    }

    @Override
    public void run() {
        ticker.run();
        while (!isInterrupted()) {
            uiHandler.post(ticker);
            try {
                Thread.sleep(pollingIntervalMs);
            } catch (InterruptedException e) {
                return;
            }
            if (SystemClock.uptimeMillis() - lastKnownActiveUiTimestampMs > timeoutIntervalMillis) {
                if (!reportInDebug && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
                    reported.set(true);
                    continue;
                }
                if (reported.compareAndSet(false, true)) {
                    anrListener.onAppNotResponding(new ApplicationNotResponding(
                            "Application Not Responding for at least " + timeoutIntervalMillis + " ms.",
                            uiHandler.getLooper().getThread()));
                }
            }
        }
    }
}
