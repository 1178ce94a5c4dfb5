package app.dispatch2;

import firebasecore.App;

import java.util.Map;

/** The firebase_core messages sent back to Dart. */
public final class FirebaseMessages {
  private FirebaseMessages() {}

  /** The answer to initializeApp / initializeCore for one app (PigeonInitializeResponse). */
  public static final class InitializeResponse {
    public String name;
    public App.PigeonFirebaseOptions options;
    public Boolean isAutomaticDataCollectionEnabled;
    public Map<String, Object> pluginConstants;
  }
}
