// Stand-in for firebase-common's FirebaseOptions (Firebase is not served): the ids an app is
// initialized with.
package com.google.firebase;

public final class FirebaseOptions {
  private final String apiKey;
  private final String applicationId;
  private final String projectId;

  private FirebaseOptions(Builder builder) {
    this.apiKey = builder.apiKey;
    this.applicationId = builder.applicationId;
    this.projectId = builder.projectId;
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

    public FirebaseOptions build() {
      return new FirebaseOptions(this);
    }
  }
}
