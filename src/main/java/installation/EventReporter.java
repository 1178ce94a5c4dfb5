/*
 * Turns a throwable into a JSON report file under root/<sessionId>. The file combines the event's
 * type, timestamp, thread and cause chain with a snapshot of the shared MarkedValue metadata. The
 * snapshot is taken while holding the metadata object's monitor. record returns the written file,
 * or logs and returns null when building the JSON or writing the file fails.
 */
package installation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import metadata.MarkedValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reports.ExceptionEvent;

/**
 * Writes an exception as a report in its session's folder, with the session's user id, keys
 * (the event's own keys over the custom ones) and log.
 */
public final class EventReporter {
  private final File root;
  private final MarkedValue metadata;
  /**
   * Appended to each file name so that two events with the same timestamp in one instance get
   * distinct files, for example event42_0.json and then event42_1.json.
   */
  private final AtomicInteger count = new AtomicInteger();

  public EventReporter(File root, MarkedValue metadata) {
    this.root = root;
    this.metadata = metadata;
  }

  public File record(Throwable error, Thread thread, String type, ExceptionEvent event, boolean fatal) {
    try {
      JSONObject report = new JSONObject()
          .put("type", type)
          .put("fatal", fatal)
          .put("timestamp", event.timestampSeconds)
          .put("thread", thread.getName())
          .put("exception", describe(error));
      // Copies the maps, user id and log under the metadata object's lock, so the report holds one
      // consistent snapshot against writers that take the same lock.
      synchronized (metadata) {
        // Copy first, then putAll. An event key with the same name as a custom key wins, and the
        // shared customKeys map itself is left unchanged.
        Map<String, String> keys = new LinkedHashMap<>(metadata.customKeys);
        keys.putAll(event.additionalKeys);
        report.put("userId", metadata.userId.getReference())
            .put("customKeys", new JSONObject(keys))
            .put("internalKeys", new JSONObject(metadata.internalKeys))
            .put("log", metadata.logText());
      }
      File dir = new File(root, event.sessionId);
      // The result is not checked. If the folder can't be made, opening the stream below throws an
      // IOException and record returns null.
      dir.mkdirs();
      File file = new File(dir, "event" + event.timestampSeconds + "_" + count.getAndIncrement() + ".json");
      try (FileOutputStream out = new FileOutputStream(file)) {
        out.write(report.toString().getBytes(StandardCharsets.UTF_8));
      }
      return file;
    } catch (JSONException | IOException e) {
      android.util.Log.e("FirebaseCrashlytics", "Could not persist the event", e);
      return null;
    }
  }

  private static JSONObject describe(Throwable error) throws JSONException {
    JSONArray frames = new JSONArray();
    for (StackTraceElement frame : error.getStackTrace()) {
      frames.put(frame.toString());
    }
    JSONObject exception = new JSONObject()
        .put("class", error.getClass().getName())
        .put("message", error.getMessage())
        .put("frames", frames);
    // Recurses once per link of the cause chain. A throwable that is its own cause ends the chain
    // instead of recursing forever.
    if (error.getCause() != null && error.getCause() != error) {
      exception.put("cause", describe(error.getCause()));
    }
    return exception;
  }
}
