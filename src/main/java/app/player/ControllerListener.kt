package app.player

import app.action.ActionCallback
import app.action.ActionRunnable

/**
 * Built on the com.google.android.exoplayer2 listener, so it only registers with that Player, not
 * the media3 player PlayerStateListener serves.
 */
class ControllerListener(
    onReady: ActionCallback,
    onEnded: ActionRunnable
) : BasePlayerListener()
