package io.flutter.plugins.firebase.crashlytics;

/** An error thrown in Dart, recorded by Crashlytics with the Dart stack trace. */
public final class FlutterError extends Exception {
  public FlutterError(String message) {
    super(message);
  }
}
