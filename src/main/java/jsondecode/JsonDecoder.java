package jsondecode;

import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;

/** Crashlytics' JSON reading of a report, under the merged classes' names. */
public final class JsonDecoder {
    private JsonDecoder() {}

    /** Reads one JSON object of a report (CrashlyticsReportJsonTransform.ObjectParser). */
    public interface ObjectReader extends CrashlyticsReportJsonTransform.ObjectParser<Object> {
    }
}
