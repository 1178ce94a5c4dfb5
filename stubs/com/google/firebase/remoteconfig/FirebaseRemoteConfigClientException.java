// Stand-in for firebase-config (Firebase is not served): a failure on the client's side, such as
// a missing installation id or token.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigClientException extends FirebaseRemoteConfigException {
  public FirebaseRemoteConfigClientException(String message, Throwable cause) {
    super(message, cause);
  }
}
