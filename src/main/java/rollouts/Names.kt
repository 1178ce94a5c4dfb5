// Names the merged classes use for Crashlytics' rollout assignments: each points at the real class.
package rollouts

typealias RolloutAssignment = com.google.firebase.crashlytics.internal.model.AutoValue_CrashlyticsReport_Session_Event_RolloutAssignment
typealias RolloutVariant = com.google.firebase.crashlytics.internal.model.AutoValue_CrashlyticsReport_Session_Event_RolloutAssignment_RolloutVariant
