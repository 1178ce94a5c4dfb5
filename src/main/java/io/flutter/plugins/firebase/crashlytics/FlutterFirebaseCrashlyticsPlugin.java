package io.flutter.plugins.firebase.crashlytics;

import java.util.Map;

/** firebase_crashlytics' host side. */
public final class FlutterFirebaseCrashlyticsPlugin {
  private FlutterFirebaseCrashlyticsPlugin() {}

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
