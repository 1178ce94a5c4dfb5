// Names the merged classes use for WorkManager's start tokens: each points at the real class.
package app.token

typealias Token = androidx.work.impl.StartStopToken
