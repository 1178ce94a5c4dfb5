// Stand-in for play-services-base's GoogleApiManager (the library is not served; Google Play
// services are not rebuilt): its handler thread hears whether the app went to the background,
// through the project's barcode.scan.ConnectionStateForwarder, and keeps that state.
package com.google.android.gms.common.api.internal;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import barcode.scan.ConnectionStateForwarder;

public class GoogleApiManager {
  public final Handler handler;
  private volatile boolean inBackground;

  public GoogleApiManager(Application application, Looper looper) {
    this.handler = new Handler(looper, message -> {
      if (message.what != 1) {
        return false;
      }
      inBackground = (Boolean) message.obj;
      return true;
    });
    BackgroundDetector.initialize(application);
    BackgroundDetector.getInstance().addListener(new ConnectionStateForwarder(this));
  }

  public boolean isInBackground() {
    return inBackground;
  }
}
