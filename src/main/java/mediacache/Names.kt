// Names the merged classes use for the media cache's content metadata: each points at the real class.
package mediacache

typealias CacheSink = java.io.Closeable
typealias CacheSource = androidx.media3.datasource.cache.ContentMetadata
typealias CacheEntry = androidx.media3.datasource.cache.DefaultContentMetadata
