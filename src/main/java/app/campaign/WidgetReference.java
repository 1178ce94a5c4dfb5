package app.campaign;

import java.lang.ref.WeakReference;

/** A widget made before init finished (PlotlineSdk.pendingWidgets), held weakly. */
public final class WidgetReference {
    public final WeakReference<PlotlineWidgetView> view;

    public WidgetReference(WeakReference<PlotlineWidgetView> view) {
        this.view = view;
    }
}
