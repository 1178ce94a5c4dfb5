// Stand-in for firebase-perf (not served): only the members that the project calls.
package com.google.firebase.perf.session;

/** The app's one performance session manager. */
public class SessionManager {
  private static final SessionManager INSTANCE = new SessionManager();

  public static SessionManager getInstance() {
    return INSTANCE;
  }
}
