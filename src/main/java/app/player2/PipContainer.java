package app.player2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

import app.campaign.ScreenLauncher;
import app.journey.FieldContext;
import app.journey.FlowStep;

import dispatch.DeferredAction;
import tasks.DeferredTask;

/**
 * Holds the player and its related views for one video step.
 */
public final class PipContainer extends FrameLayout {
    public FlowStep step;
    public VideoPlayerView videoView;
    public View controlsOverlay;

    public FieldContext videoNode;
    public LottieAnimationView lottieView;
    public int collapsedHeight;
    public ImageView playIcon;
    public ScreenLauncher.FlowCallback flowCallback;
    public ImageView volumeOnIcon;
    public ImageView volumeOffIcon;
    public ImageView pauseIcon;

    /**
     * Reacts only for PIPVIDEO steps with a controls overlay. Collapsing uses INVISIBLE, so the view keeps
     * its space in the layout.
     */
    public void setState(boolean expanded) {
        final View controlsOverlay = this.controlsOverlay;
        if (controlsOverlay != null && this.step.type.equals("PIPVIDEO")) {
            if (expanded) {
                controlsOverlay.setVisibility(View.VISIBLE);
                // Heights equal to ViewUtils.defaultHeight() are not recorded, and collapsedHeight
                // only ever grows.
                if (controlsOverlay.getHeight() != ViewUtils.defaultHeight()) {
                    this.collapsedHeight = Math.max(this.collapsedHeight, controlsOverlay.getHeight());
                }
                if (this.volumeOnIcon != null && this.volumeOffIcon != null) {
                    // The icons' update is posted to run later on the UI thread, and only when
                    // both volume icons exist.
                    this.volumeOnIcon.post(new DeferredAction(18, this));
                }
            } else {
                controlsOverlay.setVisibility(View.INVISIBLE);
                if (this.volumeOnIcon != null && this.volumeOffIcon != null) {
                    this.volumeOnIcon.post(new DeferredTask(25, this));
                }
            }
            this.invalidate();
            this.requestLayout();
        }
    }

    public PipContainer(Context context) {
        super(context);
    }
}
