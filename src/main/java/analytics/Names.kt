// Names the merged classes use for media3's player events: each points at the real class.
package analytics

typealias AnalyticsEvents = androidx.media3.common.Player.Events
