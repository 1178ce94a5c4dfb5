/*
 * Media3 player events on the shared VideoPlayerView start and stop a repeating ProgressRunnable
 * and report buffering and readiness to the view's status listener. When playback starts, and when
 * the player becomes ready with a long enough duration, a new Handler is created and the runnable
 * is posted on it. When playback stops, the pending post is removed from whatever handler is
 * current. The listener keeps no state of its own: the handler, the runnable, timestamp, counter
 * and statusListener all live on the view.
 */
package app.player2;

import android.os.Handler;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

import app.campaign.PlotlineSdk;
import app.logging.DebugLog;
import app.story.ProgressRunnable;

/**
 * Drives VideoPlayerView's progress updates and status callbacks from player events. Only
 * onIsPlayingChanged and onPlaybackStateChanged do any work.
 */
public final class BufferingPlayerListener implements Player.Listener {
    /**
     * The view whose handler, runnable, timing fields and status listener every working callback
     * reads and writes.
     */
    public final VideoPlayerView playerView;

    public BufferingPlayerListener(VideoPlayerView videoPlayerView) {
        this.playerView = videoPlayerView;
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayerErrorChanged(PlaybackException value) {
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onRepeatModeChanged(int i) {
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onRenderedFirstFrame() {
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
        VideoPlayerView videoPlayerView = this.playerView;
        // Each start replaces the view's handler and runnable with new objects, so later removal
        // only reaches the most recent pair; the no-argument Handler binds to the looper of the
        // thread this callback runs on.
        if (z) {
            videoPlayerView.getClass();
            videoPlayerView.handler = new Handler();
            videoPlayerView.updateRunnable = new ProgressRunnable(2, videoPlayerView);
            videoPlayerView.handler.post(videoPlayerView.updateRunnable);
            return;
        }
        // Both fields stay null until polling has been started once, hence the null checks before
        // cancelling.
        Handler handler = videoPlayerView.handler;
        if (handler != null) {
            ProgressRunnable progressRunnable = videoPlayerView.updateRunnable;
            if (progressRunnable != null) {
                handler.removeCallbacks(progressRunnable);
            }
        }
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
        VideoPlayerView videoPlayerView = this.playerView;
        // The values are Media3 Player state constants: 2 is STATE_BUFFERING and 3 is STATE_READY;
        // idle (1) and ended (4) fall through to default and do nothing.
        switch (i) {
            case 2:
                DebugLog.log("[HLS] ExoPlayer Buffering");
                // Buffering is reported to the listener as onStopped, and nothing happens when no
                // listener is set.
                VideoPlayerView.VideoStatusListener videoStatusListener = videoPlayerView.statusListener;
                if (videoStatusListener != null) {
                    videoStatusListener.onStopped();
                    return;
                }
                return;
            case 3:
                DebugLog.log("[HLS] ExoPlayer Ready");
                // On ready, playback is forced on if the view is not already playing.
                if (!videoPlayerView.isPlaying()) {
                    videoPlayerView.play();
                }
                // getDuration is in milliseconds, and counter is one twentieth of it; for example,
                // 60000 ms gives a counter of 3000.
                long duration = videoPlayerView.player.getDuration();
                videoPlayerView.timestamp = duration;
                videoPlayerView.counter = (int) (duration / 20);
                // Polling starts here only when the duration in whole seconds exceeds
                // PlotlineSdk's pendingCount. For example, 45500 ms gives 45, which starts polling
                // when pendingCount is 30 but not when it is 45.
                if (videoPlayerView.timestamp / 1000 > PlotlineSdk.getInstance().pendingCount) {
                    videoPlayerView.handler = new Handler();
                    videoPlayerView.updateRunnable = new ProgressRunnable(2, videoPlayerView);
                    videoPlayerView.handler.post(videoPlayerView.updateRunnable);
                }
                // onStarted is reported on every ready transition, whether or not polling was
                // started above.
                VideoPlayerView.VideoStatusListener statusListener = videoPlayerView.statusListener;
                if (statusListener != null) {
                    statusListener.onStarted();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onMediaItemTransition(MediaItem value, int i) {
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onSkipSilenceEnabledChanged(boolean z) {
    }
}
