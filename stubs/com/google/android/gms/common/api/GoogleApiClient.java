// Stand-in for play-services-base's GoogleApiClient (the library is not served): a base class and
// the connection callback that Play services calls when an API's connection is suspended.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
  /** Told about an API's connection to Google Play services. */
  public interface ConnectionCallbacks {
    void onConnectionSuspended(int cause);
  }
}
