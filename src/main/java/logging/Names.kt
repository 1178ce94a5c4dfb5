// Names the merged classes use for WorkManager's logger: each points at the real class.
package logging

typealias PlotlineTracker = WorkLogger
