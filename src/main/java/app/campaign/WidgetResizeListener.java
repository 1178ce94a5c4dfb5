/*
 * Global-layout listener that reports the widget's targetView size to widgetListener once. On the
 * first layout pass it unregisters itself, adds the margins to the measured width and height,
 * converts both to dp and calls onSizeChanged if a listener is set.
 */
package app.campaign;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.logging.DebugLog;
import app.player2.PlotlineWidgetListener;
import app.player2.ViewUtils;

public final class WidgetResizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PlotlineWidgetView widget;

    public WidgetResizeListener(PlotlineWidgetView widget) {
        this.widget = widget;
    }

    @Override
    public final void onGlobalLayout() {
        // Removed first so later layout passes report nothing. targetView must be non-null, and
        // its layout params must be MarginLayoutParams or the cast throws.
        this.widget.targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.widget.targetView.getLayoutParams();
        // For example, a 600 px wide view with 16 px margins on each side gives 600 + 16 + 16 =
        // 632 px before dp conversion.
        int width = this.widget.targetView.getWidth() + params.leftMargin + params.rightMargin;
        int height = this.widget.targetView.getHeight() + params.topMargin + params.bottomMargin;
        int widthDp = (int) ViewUtils.pxToDp(width);
        int heightDp = (int) ViewUtils.pxToDp(height);
        DebugLog.log("Plotline Widget:" + widthDp + ", " + heightDp);
        // A null listener means the size is measured and logged but not delivered.
        PlotlineWidgetListener listener = this.widget.widgetListener;
        if (listener != null) {
            listener.onSizeChanged(widthDp, heightDp);
        }

    }
}
