// Stand-in for play-services-base's Api (the library is not served): only the client's
// disconnect that the project calls.
package com.google.android.gms.common.api;

public final class Api {
  private Api() {}

  public interface Client {
    void disconnect(String reason);
  }
}
