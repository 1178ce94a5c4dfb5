// Names the merged classes use for Crashlytics' report model: each points at the real class.
package reportmodel

typealias ByteCharsets = com.google.firebase.crashlytics.internal.model.CrashlyticsReport
