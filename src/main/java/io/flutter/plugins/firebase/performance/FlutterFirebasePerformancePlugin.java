package io.flutter.plugins.firebase.performance;

import com.google.firebase.perf.metrics.HttpMetric;
import com.google.firebase.perf.metrics.Trace;

import java.util.HashMap;
import java.util.Map;

/**
 * The firebase_performance plugin's state: the traces and HTTP metrics that Dart started, by the
 * handle each was answered with. The host calls are branches of the merged classes.
 */
public final class FlutterFirebasePerformancePlugin {
    private FlutterFirebasePerformancePlugin() {}

    public static final Map<Integer, Trace> traces = new HashMap<>();
    public static final Map<Integer, HttpMetric> httpMetrics = new HashMap<>();
    /** The HTTP metrics not yet stopped, under the name httpMetricStop reads them by. */
    public static final Map<Integer, HttpMetric> pending = httpMetrics;
    public static int nextHandle;
}
