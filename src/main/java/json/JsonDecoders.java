package json;

import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;

/** Crashlytics' JSON reading of a report, under the merged classes' names. */
public final class JsonDecoders {
    private JsonDecoders() {}

    /** Reads one JSON object of a report (CrashlyticsReportJsonTransform.ObjectParser). */
    public interface ObjectParser extends CrashlyticsReportJsonTransform.ObjectParser<Object> {
    }
}
