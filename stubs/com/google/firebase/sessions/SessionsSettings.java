// Stand-in for firebase-sessions (Firebase is not served): the local defaults of the sessions
// settings (no remote settings are fetched).
package com.google.firebase.sessions;

public class SessionsSettings {
  public boolean getSessionsEnabled() {
    return true;
  }

  public double getSamplingRate() {
    return 1.0;
  }

  /** A session restarts after the app has been in the background this long (30 minutes). */
  public long getSessionRestartTimeoutMs() {
    return 30 * 60 * 1000L;
  }
}
