package app.data;

import app.campaign.PlotlineWidgetView;

import java.util.ArrayList;

/**
 * Posted to the main thread by WidgetSaveTask with the widget rows it just grouped: the element
 * ids that now have widget data become PlotlineWidgetView.activeElementIds, which every widget
 * view shares.
 */
public final class ActiveElementsTask implements Runnable {
    public final ArrayList<CachedWidget> rows;

    public ActiveElementsTask(ArrayList<CachedWidget> rows) {
        this.rows = rows;
    }

    @Override
    public final void run() {
        PlotlineWidgetView.activeElementIds.clear();
        for (CachedWidget row : rows) {
            PlotlineWidgetView.activeElementIds.add(row.widgetId);
        }
    }
}
