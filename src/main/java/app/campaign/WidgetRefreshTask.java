/*
 * Runnable that refetches campaigns for the widget and hands the refresh answer to a
 * DelayedResultCallback along with the stored viewId.
 */
package app.campaign;

public final class WidgetRefreshTask implements Runnable {
    public final PlotlineWidgetView widget;
    public final int viewId;

    public WidgetRefreshTask(PlotlineWidgetView widget, int viewId) {
        this.widget = widget;
        this.viewId = viewId;
    }

    @Override
    public final void run() {
        this.widget.fetchCampaigns(new DelayedResultCallback(this.widget, this.viewId));
    }
}
