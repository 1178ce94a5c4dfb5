package app.player2;

import android.widget.ImageView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

import app.logging.DebugLog;

/**
 * Player listener where only onRenderedFirstFrame does work; every other callback is empty.
 */
public final class FirstFrameListener implements Player.Listener {
    public final PipContainer container;

    public FirstFrameListener(PipContainer pipContainer) {
        this.container = pipContainer;
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayerErrorChanged(PlaybackException value) {
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onRepeatModeChanged(int i) {
    }

    /**
     * Logs the first frame, detaches this listener and sets up the overlay views.
     */
    @Override // androidx.media3.common.Player.Listener
    public final void onRenderedFirstFrame() {
        PipContainer pipContainer = this.container;
        DebugLog.log("[HLS] First Frame Rendered");
        try {
            // Removing the listener first makes the setup below run once per attach. If the
            // removal throws, none of the setup runs.
            pipContainer.controller.getExoPlayer().removeListener(this);
            // The pip view is shown here only when the overlay is enabled and the step is not
            // PIPVIDEO. PipContainer.setState handles PIPVIDEO.
            if (pipContainer.pipView != null && pipContainer.videoInfo.media.showOverlay && !pipContainer.info.type.equals("PIPVIDEO")) {
                pipContainer.pipView.setVisibility(0);
            }
            ImageView imageView = pipContainer.logo;
            if (imageView != null) {
                imageView.setVisibility(8);
            }
            if (pipContainer.videoInfo.media.loop) {
                // 2 is Player.REPEAT_MODE_ALL, so playback restarts at the end.
                pipContainer.controller.getExoPlayer().setRepeatMode(2);
            }
            // Both views must exist, or mute state and icons are left untouched. Muted shows
            // overlayView and hides posterView; unmuted does the reverse.
            if (pipContainer.posterView != null && pipContainer.overlayView != null) {
                if (pipContainer.videoInfo.media.muted) {
                    pipContainer.controller.mute();
                    pipContainer.posterView.setVisibility(8);
                    pipContainer.overlayView.setVisibility(0);
                } else {
                    pipContainer.controller.unmute();
                    pipContainer.posterView.setVisibility(0);
                    pipContainer.overlayView.setVisibility(8);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing controller or media, is printed and swallowed, and
            // the remaining steps are skipped.
            e.printStackTrace();
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onIsLoadingChanged(boolean z) {
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onDeviceVolumeChanged(int i, boolean z) {
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onVideoSizeChanged(VideoSize value) {
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayerError(PlaybackException value) {
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onSurfaceSizeChanged(int i, int i2) {
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackSuppressionReasonChanged(int i) {
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onCues(CueGroup value) {
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onIsPlayingChanged(boolean z) {
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onShuffleModeEnabledChanged(boolean z) {
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayWhenReadyChanged(boolean z, int i) {
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onVolumeChanged(float f) {
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onAudioSessionIdChanged(int i) {
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackStateChanged(int i) {
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onMediaItemTransition(MediaItem value, int i) {
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onSkipSilenceEnabledChanged(boolean z) {
    }
}
