package installation;

import com.google.firebase.FirebaseApp;

import java.io.File;

/**
 * The state behind the Crashlytics facade (pigeon.dispatch.CrashlyticsHandle) of one app: its
 * settings, workers and session, kept under the app's files/.crashlytics/<app name>. A fatal
 * crash leaves a marker there, which the next start reads as didCrashOnPreviousExecution.
 */
public final class CrashlyticsCore {
  public final CrashlyticsSettings settings;
  public final CrashlyticsWorkers workers = new CrashlyticsWorkers();
  public final long startTime = System.currentTimeMillis();
  public final File crashMarker;
  public final boolean didCrashOnPreviousExecution;
  public final SessionController controller;

  public CrashlyticsCore(FirebaseApp app) {
    this.settings = new CrashlyticsSettings(app);
    File root = new File(app.getApplicationContext().getFilesDir(), ".crashlytics/" + app.getName());
    this.crashMarker = new File(root, "crash_marker");
    this.didCrashOnPreviousExecution = crashMarker.delete();
    this.controller = new SessionController(root, settings, workers);
  }
}
