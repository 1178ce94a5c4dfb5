package app.action

/** What a player listener runs when playback reaches a state (PlayerStateListener's onReady). */
typealias ActionCallback = () -> Unit

/** What a player listener runs when playback reaches a state (PlayerStateListener's onEnded). */
typealias ActionRunnable = () -> Unit
