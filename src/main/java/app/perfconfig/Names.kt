// Names the merged classes use for Firebase Performance: each points at the real class.
package app.perfconfig

typealias PerfMonitor = com.google.firebase.perf.FirebasePerformance
