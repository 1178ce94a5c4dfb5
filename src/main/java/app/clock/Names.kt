// Names the merged classes use for Firebase Performance's clock: each points at the real class.
package app.clock

typealias ClockSource = com.google.firebase.perf.util.Clock
