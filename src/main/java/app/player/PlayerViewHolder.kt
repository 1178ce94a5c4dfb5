package app.player

import androidx.media3.common.Player
import androidx.media3.ui.PlayerView

/** The view that shows a player's video and controls (PlayerStateListener shows them at the end). */
class PlayerViewHolder(@JvmField val playerView: PlayerView?) {
    /** The player attached to the view, or null while it has none. */
    val attachedPlayer: Player?
        get() = playerView?.player
}
