package app.player

import androidx.media3.common.Metadata
import androidx.media3.common.Player
import androidx.media3.common.f_2
import androidx.media3.common.g_2
import e1.m_2
import e1.n_2
import e1.s_2
import e1.t_2
import e1.x_2

/**
 * Every callback here is final and empty, so subclasses can react only through the callbacks c_2
 * leaves overridable, such as r in PlayerStateListener. Handling any event below requires removing
 * final here first.
 */
open class DefaultPlayerListener : Player.c_2 {
    final override fun T(volume: Int, muted: Boolean) {

    }

    final override fun P() {

    }

    final override fun d0(availableCommands: Player.a_2) {

    }

    final override fun l(isPlaying: Boolean) {

    }

    final override fun j0(isLoading: Boolean) {

    }

    final override fun d(playbackState: Int) {

    }

    final override fun n(playbackState: Int, playWhenReady: Boolean) {

    }

    final override fun u(reason: Int, mediaItem: androidx.media3.common.e_2?) {

    }

    final override fun a0(playbackParameters: n_2) {

    }

    final override fun f(reason: Int, oldPosition: Player.d_2, newPosition: Player.d_2) {

    }

    final override fun h0(audioAttributes: e1.a_2) {

    }

    final override fun z(skipSilenceEnabled: Boolean) {

    }

    final override fun q(shuffleModeEnabled: Int) {

    }

    final override fun Q(isPlaying: Boolean) {

    }

    final override fun N(repeatMode: Int) {

    }

    final override fun S(cues: List<g1.a_2>) {

    }

    final override fun E(player: androidx.media3.exoplayer.e_2, events: Player.b_2) {

    }

    final override fun G(mediaMetadata: f_2) {

    }

    final override fun F(tracks: t_2) {

    }

    final override fun B(error: m_2?) {

    }

    final override fun K(mediaMetadata: f_2) {

    }

    final override fun O(metadata: Metadata) {

    }

    final override fun b(error: m_2) {

    }

    final override fun h(cueGroup: g1.b_2) {

    }

    final override fun c0(width: Int, height: Int) {

    }

    final override fun v(timeline: g_2, reason: Int) {

    }

    final override fun a(videoSize: x_2) {

    }

    final override fun o(volume: Float) {

    }

    final override fun p(parameters: s_2) {

    }
}
