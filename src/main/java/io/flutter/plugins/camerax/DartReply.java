package io.flutter.plugins.camerax;

/** Told that Dart has answered a call of one of the plugin's Dart-side APIs that returns nothing. */
public interface DartReply {
    void a();
}
