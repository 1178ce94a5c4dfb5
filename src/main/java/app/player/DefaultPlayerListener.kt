/*
 * Gives media3 listeners a base that silently drops volume, video-size, surface, error, cue,
 * loading, repeat, shuffle and media-item events. A subclass registered with a player still
 * receives these events, but they end here with no effect. Only state-style callbacks left open,
 * such as playback state changes, reach subclass code.
 */
package app.player

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup

/**
 * Every callback here is final and empty, so subclasses can react only through the callbacks
 * Player.Listener leaves overridable, such as onPlaybackStateChanged in PlayerStateListener.
 * Handling any event below requires removing final here first.
 */
open class DefaultPlayerListener : Player.Listener {
    /**
     * Device volume and mute changes are ignored, so no listener built on this base can mirror
     * them in the UI.
     */
    final override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {

    }

    final override fun onRenderedFirstFrame() {

    }

    final override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

    }

    /**
     * Play/pause transitions are dropped, so subclasses must infer them from playback state
     * instead.
     */
    final override fun onIsPlayingChanged(isPlaying: Boolean) {

    }

    final override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {

    }

    final override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {

    }

    /**
     * Playlist item changes are not observed, so per-item setup cannot hang off this listener.
     */
    final override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {

    }

    final override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {

    }

    final override fun onAudioSessionIdChanged(audioSessionId: Int) {

    }

    final override fun onIsLoadingChanged(isLoading: Boolean) {

    }

    final override fun onRepeatModeChanged(repeatMode: Int) {

    }

    /**
     * Both error callbacks are swallowed here, so no subclass can observe a PlaybackException
     * through them.
     */
    final override fun onPlayerErrorChanged(error: PlaybackException?) {

    }

    final override fun onPlayerError(error: PlaybackException) {

    }

    /**
     * Subtitle cue groups are discarded, so captions need a separate listener.
     */
    final override fun onCues(cueGroup: CueGroup) {

    }

    final override fun onSurfaceSizeChanged(width: Int, height: Int) {

    }

    /**
     * Video size and surface size are not tracked, so aspect-ratio handling cannot live in a
     * subclass.
     */
    final override fun onVideoSizeChanged(videoSize: VideoSize) {

    }

    final override fun onVolumeChanged(volume: Float) {

    }
}
