package app.metrics;

import com.google.firebase.perf.metrics.Trace;

/** An HTTP metric started from Dart; stopping it records it. */
public class CrashlyticsChannel {
    public final Trace trace;
    public boolean stopped;

    public CrashlyticsChannel(Trace trace) {
        this.trace = trace;
    }

    public void stop() {
        if (!stopped) {
            stopped = true;
            trace.stop();
        }
    }
}
