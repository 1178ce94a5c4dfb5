/*
 * Shows a full-screen loader: a popup whose container is filled with the configured background
 * colour and holds one centred image loaded from loaderUrl, faded in over 200 ms. The content is
 * built only when a resumed activity is found; otherwise the window gets no content view. Closing
 * goes through the main looper: dismiss posts a DispatchRunnable, and dismissNow reaches
 * PopupWindow's own dismiss through superDismiss.
 */
package app.kyc.ui;

import app.campaign.CampaignTrigger;
import app.campaign.PlotlineSdk;
import app.journey.LoaderConfig;
import app.plotline.survey.DispatchRunnable;
import app.player2.ViewUtils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

public final class ImagePopupWindow extends PopupWindow {
    public final LoaderConfig config;
    public final Handler handler;
    public final Activity activity;
    public FrameLayout container;

    public ImagePopupWindow(LoaderConfig loaderConfig) {
        super(PlotlineSdk.getInstance().getCurrentActivity());
        this.config = loaderConfig;
        this.handler = new Handler(Looper.getMainLooper());
        this.activity = CampaignTrigger.getResumedActivity(null);
        if (activity != null) {
            // Any failure while building is printed instead of thrown from the constructor, for
            // example Color.parseColor rejecting loaderBackgroundColor. In that case the window is
            // left partly set up.
            try {
                this.container = new FrameLayout(activity);
                this.container.setBackgroundColor(Color.parseColor(this.config.loaderBackgroundColor));
                // Colour 0 is fully transparent, so only the container's own colour shows.
                this.setBackgroundDrawable(new ColorDrawable(0));
                this.setContentView(this.container);
                this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                this.setFocusable(true);
                this.setOutsideTouchable(false);
                // With clipping off, the window may extend past the screen bounds. With focus on
                // and outside touches off, it keeps input while it is shown.
                this.setClippingEnabled(false);

                ImageView loaderImageView = new ImageView(activity);
                // The width is loaderWidth converted from dp to pixels; the height follows the
                // loaded image.
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                        (int) ViewUtils.dpToPx(this.config.loaderWidth),
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER
                );

                loaderImageView.setLayoutParams(imageParams);
                ViewUtils.loadImage(this.config.loaderUrl, activity, loaderImageView);

                this.container.addView(loaderImageView);

                // The container starts at alpha 0 before the animation, so the opaque background
                // never appears at full strength before the fade.
                this.container.setAlpha(0.0f);
                this.container.animate().alpha(1.0f).setDuration(200L).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Errors from the real dismiss are printed rather than thrown, so the caller continues either
     * way.
     */
    public static void dismissNow(ImagePopupWindow imagePopupWindow) {
        try {
            imagePopupWindow.superDismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void dismiss() {
        // Because dismiss is overridden, PopupWindow's own dismiss is reachable only through
        // superDismiss; calling dismiss again would just post another runnable.
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(2, this));
    }

    private void superDismiss() {
        super.dismiss();
    }
}
