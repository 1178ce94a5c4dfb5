/*
 * Takes the shared Crashlytics core, flags its session as open, and has its reporter record the
 * error as a "crash" event timestamped in whole seconds (12345 ms gives 12). It then creates the
 * crash marker file.
 */
package crashlytics;

import installation.CrashlyticsCore;
import installation.SessionController;

import java.io.IOException;
import java.util.Collections;

import pigeon.dispatch.CrashlyticsHandle;

import reports.ExceptionEvent;

/** Records a fatal error at once, on the calling thread, and marks that the app crashed. */
public final class CrashRecorder {
  private CrashRecorder() {}

  public static void record(Throwable error) {
    CrashlyticsCore core = CrashlyticsHandle.getInstance().core;
    SessionController controller = core.controller;
    // The flag is reset in finally, so it clears even when recording or creating the marker
    // throws.
    controller.session.open.set(true);
    try {
      controller.reporter.record(error, Thread.currentThread(), "crash",
          new ExceptionEvent(controller.currentSessionId(), System.currentTimeMillis() / 1000,
              Collections.emptyMap()), true);
      core.crashMarker.createNewFile();
    } catch (IOException e) {
      android.util.Log.e("FirebaseCrashlytics", "Could not mark the crash", e);
    } finally {
      controller.session.open.set(false);
    }
  }
}
