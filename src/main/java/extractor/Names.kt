// Names the merged classes use for media3's extractors: each points at the real class.
package extractor

typealias MediaExtractor = androidx.media3.extractor.Extractor
