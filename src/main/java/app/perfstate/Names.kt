// Names the merged classes use for Firebase Performance's app state: each points at the real class.
package app.perfstate

typealias AppStateTracker = com.google.firebase.perf.application.AppStateMonitor
