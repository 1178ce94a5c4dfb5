package app.playback

import android.content.Context
import androidx.media3.exoplayer.source.MediaSource

/**
 * Both calls share the same MediaSourceCaller, so anything prepare sets up for a player should be
 * reachable from it; dispose gets no Android Context.
 */
interface PlaybackHandler {
    fun prepare(context: Context, source: MediaSource, caller: MediaSource.MediaSourceCaller)
    fun dispose(caller: MediaSource.MediaSourceCaller)
}
