// Stand-in for firebase-config (Firebase is not served): a remote config failure.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigException extends Exception {
  public FirebaseRemoteConfigException(String message) {
    super(message);
  }

  public FirebaseRemoteConfigException(String message, Throwable cause) {
    super(message, cause);
  }
}
