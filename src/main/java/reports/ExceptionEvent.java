package reports;

import java.util.Map;

/** A recorded exception's session, time in seconds, and the keys given with it. */
public final class ExceptionEvent {
  public final String sessionId;
  public final long timestampSeconds;
  public final Map<String, String> additionalKeys;

  public ExceptionEvent(String sessionId, long timestampSeconds, Map<String, String> additionalKeys) {
    this.sessionId = sessionId;
    this.timestampSeconds = timestampSeconds;
    this.additionalKeys = additionalKeys;
  }
}
