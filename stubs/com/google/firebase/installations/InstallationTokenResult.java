// Stand-in for firebase-installations (Firebase is not served): an installation's auth token.
package com.google.firebase.installations;

public abstract class InstallationTokenResult {
  public abstract String getToken();
}
