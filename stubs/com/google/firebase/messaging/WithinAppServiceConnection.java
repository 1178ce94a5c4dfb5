// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging, not served): its
// service connection, with only the members that the project calls.
package com.google.firebase.messaging;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Hands intents to the app's messaging service; each one waits in a bind request until it is processed. */
public class WithinAppServiceConnection {
  /** A bind request: the intent and the source that finishes when it was processed. */
  public static class BindRequest {
    public final Intent intent;
    public final TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<>();

    public BindRequest(Intent intent) {
      this.intent = intent;
    }
  }
}
