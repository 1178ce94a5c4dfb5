// Stand-in for Firebase Crashlytics (not served): the JSON reading of a crash report, one object
// parser per part.
package com.google.firebase.crashlytics.internal.model.serialization;

import android.util.JsonReader;
import java.io.IOException;

public final class CrashlyticsReportJsonTransform {
  private CrashlyticsReportJsonTransform() {}

  /** Reads one JSON object of a report. */
  public interface ObjectParser<T> {
    T parse(JsonReader reader) throws IOException;
  }
}
