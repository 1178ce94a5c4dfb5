// Names the merged classes use for Crashlytics' report encoding: each points at the real class.
package reportencoding

/** The report encoder that the JSON transform loads before it encodes. */
object AeadSerializer { @JvmField val Instance = com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform.CRASHLYTICS_REPORT_JSON_ENCODER }
