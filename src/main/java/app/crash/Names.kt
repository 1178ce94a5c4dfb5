// Names the merged classes use for Crashlytics' report model: each points at the real class.
package app.crash

typealias NativeBuffer = com.google.firebase.crashlytics.internal.model.AutoValue_CrashlyticsReport_Session_Event_Application_Execution_BinaryImage

/** CrashlyticsReport.UTF_8: the charset a report's strings are read in. */
object ByteCharsets {
    @JvmField
    val utf8: java.nio.charset.Charset = Charsets.UTF_8
}
