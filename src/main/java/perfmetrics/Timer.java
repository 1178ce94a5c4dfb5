package perfmetrics;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/** A point in time: wallClockMicros is the wall clock in microseconds, with the monotonic clock for durations. */
public final class Timer {
    public final long wallClockMicros;
    private final long elapsedMicros;

    public Timer() {
        this(TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis()), TimeUnit.NANOSECONDS.toMicros(SystemClock.elapsedRealtimeNanos()));
    }

    public Timer(long wallMicros, long elapsedMicros) {
        this.wallClockMicros = wallMicros;
        this.elapsedMicros = elapsedMicros;
    }

    /** Microseconds from this point to end. */
    public long getDurationMicros(Timer end) {
        return end.elapsedMicros - elapsedMicros;
    }
}
