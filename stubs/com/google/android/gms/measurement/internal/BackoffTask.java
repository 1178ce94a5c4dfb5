// Stand-in for play-services-measurement (not served): the delayed retry of the trigger-URI
// registration, run on the main thread once its delay has passed.
package com.google.android.gms.measurement.internal;

import android.os.Handler;
import android.os.Looper;

public final class BackoffTask implements Runnable {
  private final MeasurementFrontend frontend;
  private final Handler handler = new Handler(Looper.getMainLooper());

  /** host and kind are those of the service that retries; the retry runs its next registration. */
  public BackoffTask(MeasurementFrontend frontend, MeasurementHost host, int kind) {
    this.frontend = frontend;
  }

  /** Schedules the retry after delayMs, replacing one already scheduled. */
  public void b(long delayMs) {
    handler.removeCallbacks(this);
    handler.postDelayed(this, delayMs);
  }

  @Override
  public void run() {
    frontend.b0();
  }
}
