// Stand-in for the Flutter engine's io.flutter.embedding.engine.systemchannels.KeyEventChannel:
// only the handler that is told whether the framework handled a key event.
package io.flutter.embedding.engine.systemchannels;

public class KeyEventChannel {
  public interface EventResponseHandler {
    void onFrameworkResponse(boolean isEventHandled);
  }
}
