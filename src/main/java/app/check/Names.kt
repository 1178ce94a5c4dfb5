// Names the merged classes use for state checks: each points at the real class.
package app.check

typealias ThreadAssert = app.checks.Preconditions
