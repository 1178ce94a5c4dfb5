package app.dispatch2;

import java.util.Map;

/** The firebase_core messages sent back to Dart. */
public final class FirebaseMessages {
  private FirebaseMessages() {}

  /** An app's options as Dart reads them. */
  public static final class Options {
    public String apiKey;
    public String appId;
    public String messagingSenderId;
    public String projectId;
  }

  /** The answer to initializeApp / initializeCore for one app. */
  public static final class InitializeResponse {
    public String name;
    public Options options;
    public Boolean isAutomaticDataCollectionEnabled;
    public Map<String, Object> pluginConstants;
  }
}
