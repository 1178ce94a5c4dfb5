/*
 * Once a PipContainer's video renders its first frame, the container's views and player are
 * finished. The listener removes itself from the ExoPlayer so this runs only once per
 * registration. It then shows the controls overlay where allowed, hides the play icon, turns on
 * looping and applies the configured mute state to the player and the volume icons. Any exception
 * in these steps is caught and printed, which skips the steps after the one that threw.
 */
package app.player2;

import android.view.View;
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
    /**
     * Container whose player, views and videoNode media settings are read on the first frame.
     */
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

    @Override // androidx.media3.common.Player.Listener
    public final void onRenderedFirstFrame() {
        PipContainer pipContainer = this.container;
        DebugLog.log("[HLS] First Frame Rendered");
        try {
            // The listener is removed first, so a failure later in the block still leaves it
            // unregistered, and later first-frame events are not handled.
            pipContainer.videoView.getExoPlayer().removeListener(this);
            // The overlay appears here only when it exists, the media asks for it and the step is
            // not PIPVIDEO; for PIPVIDEO steps, PipContainer.setState shows it on expand instead.
            if (pipContainer.controlsOverlay != null && pipContainer.videoNode.media.showOverlay && !pipContainer.step.type.equals("PIPVIDEO")) {
                pipContainer.controlsOverlay.setVisibility(View.VISIBLE);
            }
            // The play icon is hidden now that frames are showing.
            ImageView imageView = pipContainer.playIcon;
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            if (pipContainer.videoNode.media.loop) {
                // 2 is Player.REPEAT_MODE_ALL, so a looping item starts over after it ends.
                pipContainer.videoView.getExoPlayer().setRepeatMode(2);
            }
            // Both views must exist, or mute state and icons are left untouched. Muted shows
            // volumeOffIcon and hides volumeOnIcon; unmuted does the reverse.
            if (pipContainer.volumeOnIcon != null && pipContainer.volumeOffIcon != null) {
                if (pipContainer.videoNode.media.muted) {
                    pipContainer.videoView.mute();
                    pipContainer.volumeOnIcon.setVisibility(View.GONE);
                    pipContainer.volumeOffIcon.setVisibility(View.VISIBLE);
                } else {
                    pipContainer.videoView.unmute();
                    pipContainer.volumeOnIcon.setVisibility(View.VISIBLE);
                    pipContainer.volumeOffIcon.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed, and there is no retry because the listener is already
            // gone if the first call succeeded.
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
