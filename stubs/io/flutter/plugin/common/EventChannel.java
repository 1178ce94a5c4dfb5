// Stand-in for the Flutter engine's io.flutter.plugin.common.EventChannel: only the members that
// the project calls.
package io.flutter.plugin.common;

public class EventChannel {
  /** Where a stream's events, its error or its end go on their way to Dart. */
  public interface EventSink {
    void success(Object event);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void endOfStream();
  }
}
