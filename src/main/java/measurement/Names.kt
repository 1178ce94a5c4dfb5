// Names the merged classes use for the measurement service: each points at the real class.
package measurement

typealias RequestContext = com.google.android.gms.measurement.internal.MeasurementFrontend
