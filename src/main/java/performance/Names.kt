// Names the merged classes use for the perf plugin's traces and HTTP metrics: each points at the real class.
package performance

typealias PerformanceRegistry = app.perf.ChannelCache
