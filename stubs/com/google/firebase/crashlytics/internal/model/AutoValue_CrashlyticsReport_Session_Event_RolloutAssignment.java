// Stand-in for Firebase Crashlytics (not served): the value class of a rollout assignment of a report's
// event, with its builder.
package com.google.firebase.crashlytics.internal.model;

public final class AutoValue_CrashlyticsReport_Session_Event_RolloutAssignment {
  private final AutoValue_CrashlyticsReport_Session_Event_RolloutAssignment_RolloutVariant rolloutVariant;
  private final String parameterKey;
  private final String parameterValue;
  private final long templateVersion;

  private AutoValue_CrashlyticsReport_Session_Event_RolloutAssignment(
      AutoValue_CrashlyticsReport_Session_Event_RolloutAssignment_RolloutVariant rolloutVariant,
      String parameterKey, String parameterValue, long templateVersion) {
    this.rolloutVariant = rolloutVariant;
    this.parameterKey = parameterKey;
    this.parameterValue = parameterValue;
    this.templateVersion = templateVersion;
  }

  public AutoValue_CrashlyticsReport_Session_Event_RolloutAssignment_RolloutVariant getRolloutVariant() {
    return rolloutVariant;
  }

  public String getParameterKey() {
    return parameterKey;
  }

  public String getParameterValue() {
    return parameterValue;
  }

  public long getTemplateVersion() {
    return templateVersion;
  }

  /**
   * Only toString is overridden here, so assignments with equal values still compare unequal,
   * unlike the library's value class.
   */
  @Override
  public String toString() {
    return "RolloutAssignment{rolloutVariant=" + rolloutVariant + ", parameterKey=" + parameterKey
        + ", parameterValue=" + parameterValue + ", templateVersion=" + templateVersion + "}";
  }

  /** Collects the values; setFlags bit 1 records that templateVersion was set. */
  public static final class Builder {
    /**
     * These fields are set directly with no null check, unlike the library's setters, which throw
     * on null.
     */
    public AutoValue_CrashlyticsReport_Session_Event_RolloutAssignment_RolloutVariant rolloutVariant;
    public String parameterKey;
    public String parameterValue;
    public long templateVersion;
    public int setFlags;

    public AutoValue_CrashlyticsReport_Session_Event_RolloutAssignment build() {
      if (setFlags != 1 || rolloutVariant == null || parameterKey == null || parameterValue == null) {
        StringBuilder missing = new StringBuilder();
        if (rolloutVariant == null) missing.append(" rolloutVariant");
        if (parameterKey == null) missing.append(" parameterKey");
        if (parameterValue == null) missing.append(" parameterValue");
        if ((setFlags & 1) == 0) missing.append(" templateVersion");
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_CrashlyticsReport_Session_Event_RolloutAssignment(rolloutVariant, parameterKey, parameterValue, templateVersion);
    }
  }
}
