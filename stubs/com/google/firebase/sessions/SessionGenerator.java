// Stand-in for firebase-sessions (Firebase is not served): makes the app's sessions; the first
// session's id stays as firstSessionId and each new one counts up.
package com.google.firebase.sessions;

import java.util.UUID;

public class SessionGenerator {
  private int sessionIndex = -1;
  private String firstSessionId;
  private SessionDetails currentSession;

  public synchronized SessionDetails generateNewSession() {
    sessionIndex++;
    String sessionId = UUID.randomUUID().toString().replace("-", "").toLowerCase();
    if (firstSessionId == null) firstSessionId = sessionId;
    currentSession = new SessionDetails(sessionId, firstSessionId, sessionIndex, System.currentTimeMillis() * 1000);
    return currentSession;
  }

  public synchronized SessionDetails getCurrentSession() {
    return currentSession;
  }

  /** One session: its id, the first session's id, its index and its start in microseconds. */
  public static final class SessionDetails {
    public final String sessionId;
    public final String firstSessionId;
    public final int sessionIndex;
    public final long sessionStartTimestampUs;

    public SessionDetails(String sessionId, String firstSessionId, int sessionIndex, long sessionStartTimestampUs) {
      this.sessionId = sessionId;
      this.firstSessionId = firstSessionId;
      this.sessionIndex = sessionIndex;
      this.sessionStartTimestampUs = sessionStartTimestampUs;
    }
  }
}
