/*
 * Maps media3 playback states to actions: ready calls onReady, and ended calls onEnded and then,
 * if the view holder has an attached player, rewinds exoPlayer paused and shows its controller.
 */
package app.player

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayerImpl

class PlayerStateListener(
    val onReady: () -> Unit,
    val playerViewHolder: PlayerViewHolder,
    val exoPlayer: ExoPlayerImpl,
    val onEnded: () -> Unit
) : DefaultPlayerListener() {

    override fun onPlaybackStateChanged(playbackState: Int) {
        // Idle and buffering match no branch and do nothing.
        when (playbackState) {
            // Player states: 2 = buffering, 3 = ready, 4 = ended
            Player.STATE_READY -> onReady.invoke()
            Player.STATE_ENDED -> {
                onEnded.invoke()
                if (playerViewHolder.attachedPlayer == null) {
                    // Do nothing
                } else {
                    // Seeking to 0 and clearing play-when-ready leave the finished item paused at
                    // its start.
                    with(exoPlayer) {
                        seekTo(0L)
                        setPlayWhenReady(false)
                    }
                    playerViewHolder.playerView?.showController()
                }
            }
        }
    }
}
