package metadata;

import installation.CrashlyticsWorkers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;

/**
 * The user data of one Crashlytics session: the user id (marked until it is written to disk by
 * the diskWrite worker), the custom and internal keys (64 each) and the log (its last 64 KB).
 */
public final class MarkedValue {
  static final int MAX_KEYS = 64;
  static final int MAX_LOG_CHARS = 64 * 1024;

  /** Writes a session's user data under root/sessionId. */
  public static final class Store {
    public final File root;

    public Store(File root) {
      this.root = root;
    }

    public void write(String sessionId, String userId) {
      File dir = new File(root, sessionId);
      dir.mkdirs();
      try (FileOutputStream out = new FileOutputStream(new File(dir, "user"))) {
        out.write((userId == null ? "" : userId).getBytes(StandardCharsets.UTF_8));
      } catch (IOException e) {
        android.util.Log.w("FirebaseCrashlytics", "Could not write the user id", e);
      }
    }
  }

  public final String scope;
  public final Store store;
  public final CrashlyticsWorkers workers;
  public final AtomicMarkableReference<String> userId = new AtomicMarkableReference<>(null, false);
  public final Map<String, String> customKeys = new LinkedHashMap<>();
  public final Map<String, String> internalKeys = new LinkedHashMap<>();
  private final ArrayDeque<String> logLines = new ArrayDeque<>();
  private int logChars;

  public MarkedValue(String scope, Store store, CrashlyticsWorkers workers) {
    this.scope = scope;
    this.store = store;
    this.workers = workers;
  }

  /** Sets key to value; a new key beyond the limit is dropped. */
  public synchronized void setKey(Map<String, String> keys, String key, String value) {
    if (key == null) {
      throw new IllegalArgumentException("Custom attribute key must not be null.");
    }
    if (keys.containsKey(key) || keys.size() < MAX_KEYS) {
      keys.put(key, value == null ? "" : value);
    } else {
      android.util.Log.w("FirebaseCrashlytics", "Ignored entry \"" + key + "\": limit of " + MAX_KEYS + " keys reached.");
    }
  }

  /** Adds "elapsedMillis message" to the log, dropping the oldest lines past 64 KB. */
  public synchronized void log(long elapsedMillis, String message) {
    String line = elapsedMillis + " " + message;
    logLines.addLast(line);
    logChars += line.length();
    while (logChars > MAX_LOG_CHARS && logLines.size() > 1) {
      logChars -= logLines.removeFirst().length();
    }
  }

  public synchronized String logText() {
    return String.join("\n", logLines);
  }
}
