/*
 * Open, empty Player.Listener base built on the exoplayer2 Player interface, not media3's.
 */
package app.player

import com.google.android.exoplayer2.Player

open class BasePlayerListener : Player.Listener
