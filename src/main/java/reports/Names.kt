// Names the merged classes use for Crashlytics' report queue: each points at the real class.
package reports

typealias ReportQueue = com.google.firebase.crashlytics.internal.send.ReportQueue
