// Names the merged classes use for media3's analytics: each points at the real class.
package app.analytics

typealias Session = androidx.media3.exoplayer.analytics.AnalyticsListener
