package app.playback

import android.content.Context
import androidx.media3.exoplayer.source.MediaSource.MediaSourceCaller as PlayerContext
import androidx.media3.exoplayer.source.MediaSource as PlaybackSource

/**
 * Both calls share the same PlayerContext, so anything prepare sets up for a player should be
 * reachable from it; dispose gets no Android Context.
 */
interface PlaybackHandler {
    fun prepare(context: Context, source: PlaybackSource, playerContext: PlayerContext)
    fun dispose(context: PlayerContext)
}
