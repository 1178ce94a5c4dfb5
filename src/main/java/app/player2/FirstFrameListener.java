package app.player2;

import android.widget.ImageView;

import androidx.media3.common.Metadata;
import androidx.media3.common.Player;

import app.logging.DebugLog;

import java.util.List;

/**
 * Player listener where only P does work; every other callback is empty.
 */
public final class FirstFrameListener implements Player.c_2 {
    public final PipContainer container;

    public FirstFrameListener(PipContainer pipContainer) {
        this.container = pipContainer;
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

    /**
     * Logs the first frame, detaches this listener and sets up the overlay views.
     */
    @Override // androidx.media3.common.Player.c_2
    public final void P() {
        PipContainer pipContainer = this.container;
        DebugLog.debug("[HLS] First Frame Rendered");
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

    @Override // androidx.media3.common.Player.c_2
    public final void j0(boolean z) {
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

    @Override // androidx.media3.common.Player.c_2
    public final void r(int i) {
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
