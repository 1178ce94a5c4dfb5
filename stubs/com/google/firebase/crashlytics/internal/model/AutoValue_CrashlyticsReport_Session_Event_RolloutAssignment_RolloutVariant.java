// Stand-in for Firebase Crashlytics (not served): the value class of a rollout's variant.
package com.google.firebase.crashlytics.internal.model;

public final class AutoValue_CrashlyticsReport_Session_Event_RolloutAssignment_RolloutVariant {
  private final String rolloutId;
  private final String variantId;

  public AutoValue_CrashlyticsReport_Session_Event_RolloutAssignment_RolloutVariant(String rolloutId, String variantId) {
    this.rolloutId = rolloutId;
    this.variantId = variantId;
  }

  public String getRolloutId() {
    return rolloutId;
  }

  public String getVariantId() {
    return variantId;
  }

  /**
   * This class lacks the library's equals and hashCode, so equal ids compare unequal.
   */
  @Override
  public String toString() {
    return "RolloutVariant{rolloutId=" + rolloutId + ", variantId=" + variantId + "}";
  }
}
