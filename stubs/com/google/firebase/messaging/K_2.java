// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging, not served): its
// service connection (WithinAppServiceConnection) under the name the merged classes use, with only
// the members that the project calls.
package com.google.firebase.messaging;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Hands intents to the app's messaging service; each one waits in a bind request until it is processed. */
public class K_2 {
  /** The bind request's completion: d (trySetResult) finishes it once. */
  public static final class Completion extends TaskCompletionSource<Void> {
    public boolean d(Void result) {
      return trySetResult(result);
    }
  }

  /** A bind request (BindRequest): the intent and the source that finishes when it was processed. */
  public static class a_2 {
    public final Intent a;
    public final Completion b = new Completion();

    public a_2(Intent intent) {
      this.a = intent;
    }
  }
}
