/*
 * Refetches campaigns for a widget held by a weak reference, so this callback does not keep the
 * view alive. Once the view is collected, onRefresh does nothing. The fetch result goes to an L_2
 * built from 12 and the widget.
 */
package app.campaign;

import io.flutter.plugins.camerax.L_2;

import java.lang.ref.WeakReference;

public final class WeakRefreshCallback implements PlotlineWidgetView.RefreshCallback {
    public final WeakReference widgetRef;

    public WeakRefreshCallback(WeakReference widgetRef) {
        this.widgetRef = widgetRef;
    }

    @Override
    public final void onRefresh() {
        PlotlineWidgetView widget = (PlotlineWidgetView) this.widgetRef.get();
        if (widget != null) {
            L_2 callback = new L_2(12, widget);
            widget.fetchCampaigns(callback);
        }

    }
}
