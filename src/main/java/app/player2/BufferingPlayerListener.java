package app.player2;

import android.os.Handler;

import androidx.media3.common.Metadata;
import androidx.media3.common.Player;

import app.campaign.PlotlineSdk;
import app.logging.DebugLog;
import app.story.ProgressRunnable;

import java.util.List;

/**
 * Drives VideoPlayerView's progress updates and status callbacks from player events. Only j0 and r
 * do any work.
 */
public final class BufferingPlayerListener implements Player.c_2 {
    public final VideoPlayerView playerView;

    public BufferingPlayerListener(VideoPlayerView videoPlayerView) {
        this.playerView = videoPlayerView;
    }

    @Override // androidx.media3.common.Player.c_2
    public final void B(e1.m_2 value) {
    }

    @Override // androidx.media3.common.Player.c_2
    public final void E(androidx.media3.exoplayer.e_2 first, Player.b_2 second) {
    }

    @Override // androidx.media3.common.Player.c_2
    public final void F(e1.t_2 value) {
    }

    @Override // androidx.media3.common.Player.c_2
    public final void G(androidx.media3.common.f_2 value) {
    }

    @Override // androidx.media3.common.Player.c_2
    public final void K(androidx.media3.common.f_2 value) {
    }

    @Override // androidx.media3.common.Player.c_2
    public final void N(int i) {
    }

    @Override // androidx.media3.common.Player.c_2
    public final void O(Metadata metadata) {
    }

    @Override // androidx.media3.common.Player.c_2
    public final void P() {
    }

    @Override // androidx.media3.common.Player.c_2
    public final void Q(boolean z) {
    }

    @Override // androidx.media3.common.Player.c_2
    public final void S(List list) {
    }

    @Override // androidx.media3.common.Player.c_2
    public final void T(int i, boolean z) {
    }

    @Override // androidx.media3.common.Player.c_2
    public final void a(e1.x_2 value) {
    }

    @Override // androidx.media3.common.Player.c_2
    public final void a0(e1.n_2 value) {
    }

    @Override // androidx.media3.common.Player.c_2
    public final void b(e1.m_2 value) {
    }

    @Override // androidx.media3.common.Player.c_2
    public final void c0(int i, int i2) {
    }

    @Override // androidx.media3.common.Player.c_2
    public final void d(int i) {
    }

    @Override // androidx.media3.common.Player.c_2
    public final void d0(Player.a_2 value) {
    }

    @Override // androidx.media3.common.Player.c_2
    public final void f(int i, Player.d_2 from, Player.d_2 to) {
    }

    @Override // androidx.media3.common.Player.c_2
    public final void h(g1.b_2 value) {
    }

    @Override // androidx.media3.common.Player.c_2
    public final void h0(e1.a_2 value) {
    }

    /**
     * True creates a Handler and ProgressRunnable and posts the runnable. False removes the
     * current runnable if both exist.
     */
    @Override // androidx.media3.common.Player.c_2
    public final void j0(boolean z) {
        VideoPlayerView videoPlayerView = this.playerView;
        if (z) {
            videoPlayerView.getClass();
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread.
            videoPlayerView.handler = new Handler();
            videoPlayerView.updateRunnable = new ProgressRunnable(2, videoPlayerView);
            videoPlayerView.handler.post(videoPlayerView.updateRunnable);
            return;
        }
        Handler handler = videoPlayerView.handler;
        if (handler != null) {
            ProgressRunnable progressRunnable = videoPlayerView.updateRunnable;
            if (progressRunnable != null) {
                handler.removeCallbacks(progressRunnable);
            }
        }
    }

    @Override // androidx.media3.common.Player.c_2
    public final void l(boolean z) {
    }

    @Override // androidx.media3.common.Player.c_2
    public final void n(int i, boolean z) {
    }

    @Override // androidx.media3.common.Player.c_2
    public final void o(float f) {
    }

    @Override // androidx.media3.common.Player.c_2
    public final void p(e1.s_2 value) {
    }

    @Override // androidx.media3.common.Player.c_2
    public final void q(int i) {
    }

    /**
     * 2 and 3 are Player.STATE_BUFFERING and Player.STATE_READY. All other states are ignored.
     */
    @Override // androidx.media3.common.Player.c_2
    public final void r(int i) {
        VideoPlayerView videoPlayerView = this.playerView;
        switch (i) {
            case 2:
                DebugLog.debug("[HLS] ExoPlayer Buffering");
                VideoPlayerView.VideoStatusListener videoStatusListener = videoPlayerView.statusListener;
                if (videoStatusListener != null) {
                    // Buffering reports stopped, which lets VisibilityCallback show its
                    // placeholder again.
                    videoStatusListener.onStopped();
                    return;
                }
                return;
            case 3:
                DebugLog.debug("[HLS] ExoPlayer Ready");
                // Ready always ensures playback is running.
                if (!videoPlayerView.isPlaying()) {
                    videoPlayerView.play();
                }
                // If the duration is not yet known, media3 returns C.TIME_UNSET, and both fields
                // are derived from that value.
                long duration = videoPlayerView.player.getDuration();
                videoPlayerView.timestamp = duration;
                // Example: a 30000 ms duration gives a counter of 1500.
                videoPlayerView.counter = (int) (duration / 20);
                // Progress updates start only when the whole seconds exceed pendingCount. For
                // example, 30999 ms counts as 30 s and starts only if pendingCount is below 30.
                if (videoPlayerView.timestamp / 1000 > PlotlineSdk.getInstance().pendingCount) {
                    videoPlayerView.handler = new Handler();
                    videoPlayerView.updateRunnable = new ProgressRunnable(2, videoPlayerView);
                    videoPlayerView.handler.post(videoPlayerView.updateRunnable);
                }
                VideoPlayerView.VideoStatusListener videoStatusListener2 = videoPlayerView.statusListener;
                if (videoStatusListener2 != null) {
                    // onStarted fires every time READY is entered, not only the first time.
                    videoStatusListener2.onStarted();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override // androidx.media3.common.Player.c_2
    public final void u(int i, androidx.media3.common.e_2 value) {
    }

    @Override // androidx.media3.common.Player.c_2
    public final void v(androidx.media3.common.g_2 value, int i) {
    }

    @Override // androidx.media3.common.Player.c_2
    public final void z(boolean z) {
    }
}
