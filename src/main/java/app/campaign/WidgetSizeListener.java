/*
 * Reports the widget's targetView size, margins included and converted to dp, to widgetListener
 * after the first layout, following the same steps as WidgetResizeListener. The listener removes
 * itself on that first pass, so one instance reports at most once.
 */
package app.campaign;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.logging.DebugLog;
import app.player2.PlotlineWidgetListener;
import app.player2.ViewUtils;

public final class WidgetSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PlotlineWidgetView widget;

    public WidgetSizeListener(PlotlineWidgetView widget) {
        this.widget = widget;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregistering before measuring keeps later layout passes silent. targetView must be set
        // and use MarginLayoutParams, or this throws.
        this.widget.targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.widget.targetView.getLayoutParams();
        // For example, a 400 px tall view with 8 px top and 12 px bottom margins gives a height of
        // 420 px before dp conversion.
        int width = this.widget.targetView.getWidth() + params.leftMargin + params.rightMargin;
        int height = this.widget.targetView.getHeight() + params.topMargin + params.bottomMargin;
        int widthDp = (int) ViewUtils.pxToDp(width);
        int heightDp = (int) ViewUtils.pxToDp(height);
        DebugLog.log("Plotline Widget:" + widthDp + ", " + heightDp);
        PlotlineWidgetListener listener = this.widget.widgetListener;
        // With no listener set, the measured size is only logged.
        if (listener != null) {
            listener.onSizeChanged(widthDp, heightDp);
        }

    }
}
