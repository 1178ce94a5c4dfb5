/*
 * A LinearLayout that hosts one widget keyed by elementId. setElementId stores the id and renders.
 * renderView then either shows a labelled placeholder when isEnabledInternal is set, or starts a
 * WidgetLoadTask whose WidgetRenderCallback draws the content. setPreloadedHeight reserves a
 * minimum height taken from the SDK's durations map and can add a looping Lottie loader;
 * clearPreloadedHeight undoes both. campaignId, variantId and storyIds record what is shown, so
 * ConsentResultCallback can tell whether a fetch changed anything.
 */
package app.campaign;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import callback.ResultCallback;
import app.data.WidgetLoadTask;
import app.logging.DebugLog;
import app.player2.PlotlineWidgetListener;
import app.player2.ViewUtils;
import app.plotline.SdkUtils;
import app.render.WidgetRenderCallback;
import app.plotline.survey.LottieLoader;

import java.util.HashSet;

import org.json.JSONObject;

public final class PlotlineWidgetView extends LinearLayout {
    /**
     * Key for the widget load and for the durations map. When unset, renderView falls back to the
     * view's resource entry name.
     */
    public String elementId;
    public String variantId;
    /**
     * Read as the flow id of tracked clicks and compared with loaded widgets to detect a campaign
     * change.
     */
    public String campaignId;
    public JSONObject eventData;
    /**
     * Its pending work is dropped and the reference cleared when the view leaves the window.
     */
    public Handler handler;
    /**
     * Measured by WidgetResizeListener and WidgetSizeListener, so it must be set before they fire.
     */
    public View targetView;
    /**
     * Ids of the shown stories, compared as a set with freshly loaded ones.
     */
    public HashSet storyIds;
    public PlotlineWidgetListener widgetListener;
    public LottieAnimationView loaderView;
    /**
     * Static, so a single set is shared by every instance in the process.
     */
    public static final HashSet<String> activeElementIds = new HashSet<>();

    /**
     * Clearing these makes the next comparison report a change. If storyIds is null, the exception
     * is printed after both ids have already been cleared.
     */
    public final void reset() {
        try {
            this.campaignId = null;
            this.variantId = null;
            this.storyIds.clear();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void fetchCampaigns(ResultCallback callback) {
        // ConsentResultCallback answers callback with whether this view should refresh.
        SdkUtils.executeTask(new WidgetLoadTask(this.getContext(), this.elementId, new ConsentResultCallback(this, callback)));
    }

    /**
     * clear is a Boolean unboxed by the if, so passing null throws. With clear set, the preloaded
     * height is applied with an empty URL, which reserves height but adds no loader.
     */
    public final void renderView(Boolean clear) {
        DebugLog.log("renderView called for " + this.elementId);
        if (clear) {
            this.removeAllViews();
            this.setPreloadedHeight("");
        }

        if (this.elementId == null) {
            try {
                // A view with no id throws NotFoundException. It is printed and leaves elementId
                // null, so nothing renders.
                this.elementId = this.getResources().getResourceEntryName(this.getId());
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        if (this.elementId != null) {
            if (PlotlineSdk.getInstance().isEnabledInternal) {
                // When clear was set, the views were already removed above.
                if (!clear) {
                    this.removeAllViews();
                }
                this.clearPreloadedHeight();
                TextView label = new TextView(this.getContext());
                LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                label.setLayoutParams(labelLayoutParams);
                label.setPadding(0, (int) ViewUtils.dpToPx(20.0F), 0, (int) ViewUtils.dpToPx(20.0F));
                String labelText = "Plotline Widget: " + this.elementId;
                label.setText(labelText);
                label.setGravity(Gravity.CENTER);
                label.setBackgroundColor(Color.parseColor("#e8e6f7"));
                label.setTextColor(Color.parseColor("#6255ff"));
                this.addView(label);
                // Reports the label's size once, after its first layout, then unregisters so later
                // passes stay silent. The width includes margins; for example, 700 px plus margins
                // of 10 and 10 gives 720 px before dp conversion.
                label.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public final void onGlobalLayout() {
                        View target = label;
                        target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        MarginLayoutParams params = (MarginLayoutParams) target.getLayoutParams();
                        int width = target.getWidth() + params.leftMargin + params.rightMargin;
                        int height = target.getHeight() + params.topMargin + params.bottomMargin;
                        int widthDp = (int) ViewUtils.pxToDp(width);
                        int heightDp = (int) ViewUtils.pxToDp(height);
                        DebugLog.log("Plotline Widget:" + widthDp + ", " + heightDp);
                        PlotlineWidgetListener listener = PlotlineWidgetView.this.widgetListener;
                        if (listener != null) {
                            listener.onSizeChanged(widthDp, heightDp);
                        }

                    }
                });
            } else {
                // Loads the widget and lets WidgetRenderCallback draw it, passing clear through.
                SdkUtils.executeTask(new WidgetLoadTask(this.getContext(), this.elementId, new WidgetRenderCallback(this, clear)));
            }

        }
    }

    /**
     * Resets the minimum height only when a positive preloaded height is stored for elementId. It
     * also detaches the loader and nulls the field so later checks see none. Errors are printed,
     * not thrown.
     */
    public final void clearPreloadedHeight() {
        try {
            // durations holds preloaded heights in dp, as setPreloadedHeight converts them with
            // dpToPx.
            if (PlotlineSdk.getInstance().durations.containsKey(this.elementId)) {
                Double preloadedHeight = PlotlineSdk.getInstance().durations.get(this.elementId);
                if (preloadedHeight != null && preloadedHeight > 0.0) {
                    DebugLog.log("[Preloaded Height] Resetting preloaded height " + preloadedHeight);
                    setMinimumHeight(0);
                }
            }

            if (this.loaderView != null) {
                this.removeView(this.loaderView);
                this.loaderView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.handler != null) {
            // A null token removes every pending callback and message, so none runs against a
            // detached view.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }

    }

    /**
     * Stores the id, tags the view with it and re-renders from an empty layout.
     */
    public void setElementId(String elementId) {
        DebugLog.log("setElementId called for " + elementId);
        this.elementId = elementId;
        this.setTag(elementId);
        this.renderView(true);
    }

    public void setPlotlineWidgetListener(PlotlineWidgetListener widgetListener) {
        this.widgetListener = widgetListener;
    }

    /**
     * Acts only when durations has a positive height for elementId. For example, 120.0 sets the
     * minimum height to dpToPx(120) and, with a non-empty widgetUrl, adds a 120 dp tall loader.
     */
    public void setPreloadedHeight(String widgetUrl) {
        try {
            if (PlotlineSdk.getInstance().durations.containsKey(this.elementId)) {
                Double preloadedHeight = PlotlineSdk.getInstance().durations.get(this.elementId);
                if (preloadedHeight != null && preloadedHeight > 0.0) {
                    DebugLog.log("[Preloaded Height] Setting preloaded height " + preloadedHeight);
                    setMinimumHeight((int) ViewUtils.dpToPx(preloadedHeight.floatValue()));

                    try {
                        LayoutParams loaderLayoutParams;
                        // A null or empty widgetUrl reserves the height without any loader.
                        if (widgetUrl != null && !widgetUrl.isEmpty()) {
                            this.loaderView = new LottieAnimationView(this.getContext());
                            // A repeat count of -1 makes the animation loop until the loader is
                            // removed.
                            this.loaderView.setRepeatCount(-1);
                            LottieLoader.load(this.getContext(), this.loaderView, widgetUrl);
                            loaderLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ViewUtils.dpToPx(preloadedHeight.floatValue()));
                            loaderLayoutParams.gravity = Gravity.CENTER;
                            this.loaderView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            this.loaderView.setLayoutParams(loaderLayoutParams);
                            this.loaderView.playAnimation();
                            this.addView(this.loaderView);
                        }

                        // Applies only on the FLUTTER platform. The check reads the loaderView
                        // field, so a loader left from an earlier call also gets a listener.
                        if (loaderView != null && PlotlineSdk.getInstance().platform.equals("FLUTTER")) {
                            loaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public final void onGlobalLayout() {
                                    PlotlineWidgetView widget = PlotlineWidgetView.this;
                                    View loader = widget.loaderView;
                                    // If clearPreloadedHeight has already removed the loader by
                                    // layout time, nothing is reported.
                                    if (loader != null) {
                                        loader.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        MarginLayoutParams params = (MarginLayoutParams) widget.loaderView.getLayoutParams();
                                        int width = widget.loaderView.getWidth() + params.leftMargin + params.rightMargin;
                                        int height = widget.loaderView.getHeight() + params.topMargin + params.bottomMargin;
                                        int widthDp = (int) ViewUtils.pxToDp(width);
                                        int heightDp = (int) ViewUtils.pxToDp(height);
                                        DebugLog.log("Plotline Widget:" + widthDp + ", " + heightDp);
                                        PlotlineWidgetListener listener = widget.widgetListener;
                                        if (listener != null) {
                                            listener.onSizeChanged(widthDp, heightDp);
                                        }

                                    }
                                }
                            });
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public PlotlineWidgetView(Context context) {
        super(context);
    }

    /**
     * Single-method hook for asking a widget to refetch; WeakRefreshCallback implements it.
     */
    public interface RefreshCallback {
        void onRefresh();
    }
}
