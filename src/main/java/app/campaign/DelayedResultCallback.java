/*
 * Handles the result of a widget data refresh: re-renders the widget when the data changed, then
 * posts a new WidgetRefreshTask for the same view and delay to the view's Handler, to run after
 * delay milliseconds.
 */
package app.campaign;

import android.os.Handler;

import callback.ResultCallback;

public final class DelayedResultCallback implements ResultCallback {

    public final PlotlineWidgetView widgetView;

    public final int delay;

    public DelayedResultCallback(PlotlineWidgetView widgetView, int delay) {
        this.widgetView = widgetView;
        this.delay = delay;
    }

    @Override
    public final void onResult(boolean updated) {
        int delay = this.delay;
        PlotlineWidgetView plotlineWidgetView = this.widgetView;
        plotlineWidgetView.getClass();
        try {
            if (updated) {
                plotlineWidgetView.renderView(Boolean.FALSE);
            }
            Handler handler = plotlineWidgetView.handler;
            // With no handler, nothing is scheduled. An exception thrown by rendering is printed,
            // and scheduling is then skipped as well.
            if (handler != null) {
                handler.postDelayed(new WidgetRefreshTask(plotlineWidgetView, delay), delay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
