// Stand-in for firebase-common's FirebaseOptions (Firebase is not served): the ids an app is
// initialized with, given or read from the app's string resources.
package com.google.firebase;

import android.content.Context;
import android.content.res.Resources;

public final class FirebaseOptions {
  private final String apiKey;
  private final String applicationId;
  private final String projectId;
  private final String gcmSenderId;

  private FirebaseOptions(Builder builder) {
    this.apiKey = builder.apiKey;
    this.applicationId = builder.applicationId;
    this.projectId = builder.projectId;
    this.gcmSenderId = builder.gcmSenderId;
  }

  /** The options in the resources google_app_id (required), google_api_key, project_id and
   * gcm_defaultSenderId; null without google_app_id. */
  public static FirebaseOptions fromResource(Context context) {
    String applicationId = string(context, "google_app_id");
    if (applicationId == null || applicationId.isEmpty()) {
      return null;
    }
    // The library also reads firebase_database_url, ga_trackingId and google_storage_bucket, which
    // this stub has no fields for.
    return new Builder()
        .setApplicationId(applicationId)
        .setApiKey(string(context, "google_api_key"))
        .setProjectId(string(context, "project_id"))
        .setGcmSenderId(string(context, "gcm_defaultSenderId"))
        .build();
  }

  private static String string(Context context, String name) {
    Resources resources = context.getResources();
    int id = resources.getIdentifier(name, "string", context.getPackageName());
    return id == 0 ? null : resources.getString(id);
  }

  public String getGcmSenderId() {
    return gcmSenderId;
  }

  public String getApiKey() {
    return apiKey;
  }

  public String getApplicationId() {
    return applicationId;
  }

  public String getProjectId() {
    return projectId;
  }

  public static final class Builder {
    private String apiKey;
    private String applicationId;
    private String projectId;
    private String gcmSenderId;

    public Builder setGcmSenderId(String gcmSenderId) {
      this.gcmSenderId = gcmSenderId;
      return this;
    }

    public Builder setApiKey(String apiKey) {
      this.apiKey = apiKey;
      return this;
    }

    public Builder setApplicationId(String applicationId) {
      this.applicationId = applicationId;
      return this;
    }

    public Builder setProjectId(String projectId) {
      this.projectId = projectId;
      return this;
    }

    /**
     * Unlike the library, which rejects an empty application id, this accepts any values, null
     * included.
     */
    public FirebaseOptions build() {
      return new FirebaseOptions(this);
    }
  }
}
