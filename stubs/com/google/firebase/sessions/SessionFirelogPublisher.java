// Stand-in for firebase-sessions (Firebase is not served): there is no Firelog backend, so a
// session event is only logged.
package com.google.firebase.sessions;

import android.util.Log;

public class SessionFirelogPublisher {
  public void logSession(SessionGenerator.SessionDetails session) {
    Log.d("FirebaseSessions", "Session started: " + session.sessionId);
  }
}
