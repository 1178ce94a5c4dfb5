package io.flutter.plugins.firebase.crashlytics;

import com.google.firebase.FirebaseApp;

import installation.CrashlyticsSettings;

import java.util.HashMap;
import java.util.Map;

/** firebase_crashlytics' host side. */
public final class FlutterFirebaseCrashlyticsPlugin {
  public FlutterFirebaseCrashlyticsPlugin() {}

  /** A reply's map of values for Dart. */
  public static final class ResultMap extends HashMap<String, Object> {}

  /** Whether Crashlytics collects for app: the value set, else the manifest's, else the app's default. */
  public static boolean isCollectionEnabled(FlutterFirebaseCrashlyticsPlugin plugin, FirebaseApp app) {
    return new CrashlyticsSettings(app).isCollectionEnabled();
  }

  /**
   * A Dart frame ("file", "line", "class", "method") as a stack trace element; null when the line
   * is missing or not a number.
   */
  public static StackTraceElement toStackTraceElement(Map<String, Object> frame) {
    try {
      String className = (String) frame.get("class");
      return new StackTraceElement(className == null ? "" : className, (String) frame.get("method"),
          (String) frame.get("file"), Integer.parseInt(String.valueOf(frame.get("line"))));
    } catch (Exception e) {
      return null;
    }
  }
}
