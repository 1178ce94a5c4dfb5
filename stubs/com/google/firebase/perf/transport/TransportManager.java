// Stand-in for firebase-perf (Firebase is not served; nothing is uploaded): the one transport that
// finished traces would be sent through.
package com.google.firebase.perf.transport;

public class TransportManager {
  private static final TransportManager instance = new TransportManager();

  public static TransportManager getInstance() {
    return instance;
  }
}
