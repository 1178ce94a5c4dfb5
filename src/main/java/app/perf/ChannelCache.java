package app.perf;

import app.metrics.CrashlyticsChannel;

import com.google.firebase.perf.metrics.Trace;

import java.util.HashMap;

/** The traces and HTTP metrics that Dart has started, by handle. */
public final class ChannelCache {
    public static final HashMap<Integer, Trace> traces = new HashMap<>();
    public static final HashMap<Integer, CrashlyticsChannel> channels = new HashMap<>();
    /** The HTTP metrics, under the name the perf plugin's merged branches read. */
    public static final HashMap<Integer, CrashlyticsChannel> httpMetrics = channels;

    private ChannelCache() {
    }
}
