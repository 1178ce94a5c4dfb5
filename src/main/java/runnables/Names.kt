// Names the merged classes use for firebase_core's background work: each points at the real class.
package runnables

typealias TaggedRunnable = app.bridge2.DispatchRunnable
