package installation;

import com.google.firebase.FirebaseApp;

/** The state behind the Crashlytics facade (pigeon.dispatch.CrashlyticsHandle) of one app. */
public final class CrashlyticsCore {
  public final CrashlyticsSettings settings;

  public CrashlyticsCore(FirebaseApp app) {
    this.settings = new CrashlyticsSettings(app);
  }
}
