package app.metrics;

import com.google.firebase.perf.metrics.HttpMetric;

/** An HTTP metric started from Dart (firebase-perf's HttpMetric); stopping it records it. */
public class CrashlyticsChannel extends HttpMetric {
    public CrashlyticsChannel(String url, String httpMethod) {
        super(url, httpMethod);
    }
}
