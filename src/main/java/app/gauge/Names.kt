// Names the merged classes use for firebase-perf's gauges: each points at the real class.
package app.gauge

typealias Sample = com.google.firebase.perf.v1.ApplicationProcessState
