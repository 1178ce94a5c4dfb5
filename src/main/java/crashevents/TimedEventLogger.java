package crashevents;

import android.os.Bundle;

import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import crashreport.AnalyticsListener;

/**
 * Logs an event and waits, up to 500 units, until analytics reports the app-exception event
 * ("_ae") back, so a crash event is recorded before the process goes.
 */
public class TimedEventLogger implements AnalyticsEventLogger, AnalyticsListener.Receiver {
    private static final int TIMEOUT = 500;
    private final AnalyticsEventLogger logger;
    private final TimeUnit unit;
    private final Object lock = new Object();
    private CountDownLatch latch;

    public TimedEventLogger(AnalyticsEventLogger logger, TimeUnit unit) {
        this.logger = logger;
        this.unit = unit;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        // Holding lock serialises callers, so only one latch is armed at a time and each wait
        // belongs to a single event.
        synchronized (lock) {
            // The latch is armed before forwarding, so an "_ae" reported back while logEvent is
            // still running still releases it.
            latch = new CountDownLatch(1);
            logger.logEvent(name, params);
            try {
                latch.await(TIMEOUT, unit);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, so the caller still sees the interrupt after
                // this returns early.
                Thread.currentThread().interrupt();
            }
            // Once cleared, later "_ae" events find no wait and are ignored.
            latch = null;
        }
    }

    @Override
    public void onEvent(String name, Bundle params) {
        CountDownLatch waiting = latch;
        // Any other event name, or an "_ae" with no wait in progress, does nothing.
        if (waiting != null && "_ae".equals(name)) waiting.countDown();
    }
}
