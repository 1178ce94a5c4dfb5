package app.perf;

import app.metrics.CrashlyticsChannel;

import com.google.firebase.perf.metrics.Trace;

import java.util.HashMap;

/** The traces and HTTP metrics that Dart has started, by handle. */
public final class ChannelCache {
    public static final HashMap<Integer, Trace> traces = new HashMap<>();
    public static final HashMap<Integer, CrashlyticsChannel> channels = new HashMap<>();
    /** The HTTP metrics not yet stopped, under the name httpMetricStop reads them by. */
    public static final HashMap<Integer, CrashlyticsChannel> pending = channels;
    /** The HTTP metrics, under the name the perf plugin's merged branches read. */
    public static final HashMap<Integer, CrashlyticsChannel> httpMetrics = channels;
    /** The handle the next started trace gets. */
    public static int nextHandle;

    private ChannelCache() {
    }
}
