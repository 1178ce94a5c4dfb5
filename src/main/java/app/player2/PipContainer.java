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
    public FlowStep info;
    public VideoPlayerView controller;
    public View pipView;

    public FieldContext videoInfo;
    public LottieAnimationView lottieView;
    public int collapsedHeight;
    public ImageView logo;
    public ScreenLauncher.FlowCallback state;
    public ImageView posterView;
    public ImageView overlayView;
    public ImageView thumbnail;

    /**
     * Reacts only for PIPVIDEO steps with a pip view. Collapsing uses INVISIBLE, so the view keeps
     * its space in the layout.
     */
    public void setState(boolean expanded) {
        final View pipView = this.pipView;
        if (pipView != null && this.info.type.equals("PIPVIDEO")) {
            if (expanded) {
                pipView.setVisibility(View.VISIBLE);
                // Heights equal to ViewUtils.defaultHeight() are not recorded, and collapsedHeight
                // only ever grows.
                if (pipView.getHeight() != ViewUtils.defaultHeight()) {
                    this.collapsedHeight = Math.max(this.collapsedHeight, pipView.getHeight());
                }
                if (this.posterView != null && this.overlayView != null) {
                    // The poster update is posted to run later on the UI thread, and only when
                    // both poster and overlay exist.
                    this.posterView.post(new DeferredAction(18, this));
                }
            } else {
                pipView.setVisibility(View.INVISIBLE);
                if (this.posterView != null && this.overlayView != null) {
                    this.posterView.post(new DeferredTask(25, this));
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
