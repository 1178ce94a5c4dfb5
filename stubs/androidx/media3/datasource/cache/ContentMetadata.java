// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.datasource.cache;

/** The metadata that the cache keeps for a piece of content, such as its length under "exo_len". */
public interface ContentMetadata {}
