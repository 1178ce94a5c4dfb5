// Stand-in for firebase-perf (Firebase is not served): the app's foreground state as traces see it.
package com.google.firebase.perf.application;

public class AppStateMonitor {
  private static volatile AppStateMonitor instance;

  public static AppStateMonitor getInstance() {
    if (instance == null) {
      synchronized (AppStateMonitor.class) {
        if (instance == null) instance = new AppStateMonitor();
      }
    }
    return instance;
  }
}
