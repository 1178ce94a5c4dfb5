// Stand-in for WorkManager 2.9 classes that the served work-runtime 2.7.1 lacks: only the members that the
// project calls; stopping work is handed on to 2.7.1's WorkManagerImpl.
package androidx.work.impl.background.greedy;

import androidx.work.RunnableScheduler;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkLauncher;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Stops a started work when it has run for longer than the time limit (stop reason 3, timeout). */
public final class TimeLimiter {
    private final RunnableScheduler runnableScheduler;
    public final WorkLauncher launcher;
    private final long timeoutMs;
    private final Map<StartStopToken, Runnable> tracked = new HashMap<>();

    public TimeLimiter(RunnableScheduler runnableScheduler, WorkLauncher launcher) {
        this(runnableScheduler, launcher, TimeUnit.MINUTES.toMillis(90));
    }

    public TimeLimiter(RunnableScheduler runnableScheduler, WorkLauncher launcher, long timeoutMs) {
        this.runnableScheduler = runnableScheduler;
        this.launcher = launcher;
        this.timeoutMs = timeoutMs;
    }

    public void track(StartStopToken token) {
        Runnable stopRunnable = () -> launcher.stopWork(token, 3);
        synchronized (tracked) {
            tracked.put(token, stopRunnable);
        }
        runnableScheduler.scheduleWithDelay(timeoutMs, stopRunnable);
    }

    public void cancel(StartStopToken token) {
        Runnable stopRunnable;
        synchronized (tracked) {
            stopRunnable = tracked.remove(token);
        }
        if (stopRunnable != null) runnableScheduler.cancel(stopRunnable);
    }
}
