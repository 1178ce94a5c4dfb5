// Names the merged classes use for media3's subtitle cues: each points at the real class.
package text

typealias Cue = androidx.media3.common.text.Cue
typealias HorizontalTextSpan = androidx.media3.common.text.HorizontalTextInVerticalContextSpan
typealias RubySpan = androidx.media3.common.text.RubySpan
typealias SpanBundle = androidx.media3.common.text.CustomSpanBundler
typealias TextEmphasisSpan = androidx.media3.common.text.TextEmphasisSpan
