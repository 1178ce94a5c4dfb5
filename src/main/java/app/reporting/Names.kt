// Names the merged classes use for function objects: each points at the real class.
package app.reporting

typealias ErrorReporter = reporting.ErrorReporter
