// Stand-in for Firebase Crashlytics (not served): the JSON reading of a crash report, one object
// parser per part.
package com.google.firebase.crashlytics.internal.model.serialization;

import android.util.Base64;
import android.util.JsonReader;
import com.google.firebase.crashlytics.internal.model.AutoValue_CrashlyticsReport_FilesPayload_File;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.encoders.DataEncoder;
import com.google.gson.Gson;
import java.io.IOException;
import java.io.Writer;

public final class CrashlyticsReportJsonTransform {
  /** Writes a report, with its nested parts, as JSON (Gson does the encoding). */
  public static final DataEncoder CRASHLYTICS_REPORT_JSON_ENCODER = new DataEncoder() {
    @Override
    public void encode(Object value, Writer writer) {
      new Gson().toJson(value, writer);
    }

    @Override
    public String encode(Object value) {
      return new Gson().toJson(value);
    }
  };

  private CrashlyticsReportJsonTransform() {}

  /** Reads one JSON object of a report. */
  public interface ObjectParser<T> {
    T parse(JsonReader reader) throws IOException;
  }

  /** Reads a file of the files payload: its name and its Base64 contents. */
  public static CrashlyticsReport.FilesPayload.File parseFile(JsonReader reader) throws IOException {
    String filename = null;
    byte[] contents = null;
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("filename")) {
        filename = reader.nextString();
      } else if (name.equals("contents")) {
        contents = Base64.decode(reader.nextString(), Base64.NO_WRAP);
      } else {
        reader.skipValue();
      }
    }
    reader.endObject();
    if (filename == null || contents == null) {
      throw new IllegalStateException("Missing required properties:" + (filename == null ? " filename" : "") + (contents == null ? " contents" : ""));
    }
    return new AutoValue_CrashlyticsReport_FilesPayload_File(filename, contents);
  }
}
