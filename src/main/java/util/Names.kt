// Names the merged classes use for small callbacks: each points at the real class.
package util

typealias ItemConsumer = ValueConsumer
typealias Constants = tracing.TraceHelper
