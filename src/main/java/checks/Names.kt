// Names the merged classes use for argument and state checks: each points at the real class.
package checks

typealias Checks = app.checks.Conditions
