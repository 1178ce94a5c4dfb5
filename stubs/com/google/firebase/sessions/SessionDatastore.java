// Stand-in for firebase-sessions (Firebase is not served): the current session's id, kept in
// memory for the processes' session listeners.
package com.google.firebase.sessions;

public class SessionDatastore {
  private volatile String currentSessionId;

  public String getCurrentSessionFromDatastore() {
    return currentSessionId;
  }

  public void updateSessionId(String sessionId) {
    currentSessionId = sessionId;
  }
}
