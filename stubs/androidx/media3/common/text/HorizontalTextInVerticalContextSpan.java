// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.common.text;

/** Marks text that stays horizontal inside vertical text. */
public final class HorizontalTextInVerticalContextSpan {}
