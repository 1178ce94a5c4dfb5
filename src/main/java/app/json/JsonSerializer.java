package app.json;

import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;

/** Crashlytics' JSON reading of a report, under the merged classes' names. */
public final class JsonSerializer {
    private JsonSerializer() {
    }

    /** Reads one JSON object of a report (CrashlyticsReportJsonTransform.ObjectParser). */
    public interface Listener extends CrashlyticsReportJsonTransform.ObjectParser<Object> {
    }
}
