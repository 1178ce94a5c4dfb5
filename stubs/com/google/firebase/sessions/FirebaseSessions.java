// Stand-in for firebase-sessions (Firebase is not served): the app's sessions; the first one
// starts when the component is made.
package com.google.firebase.sessions;

import com.google.firebase.FirebaseApp;

public class FirebaseSessions {
  public final FirebaseApp firebaseApp;
  public final SessionGenerator sessionGenerator;

  public FirebaseSessions(FirebaseApp firebaseApp, SessionGenerator sessionGenerator) {
    this.firebaseApp = firebaseApp;
    this.sessionGenerator = sessionGenerator != null ? sessionGenerator : new SessionGenerator();
    this.sessionGenerator.generateNewSession();
  }
}
