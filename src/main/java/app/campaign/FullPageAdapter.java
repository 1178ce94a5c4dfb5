package app.campaign;

import so.plotline.insights.FlowViews.FullPageDialog;

/** Adapts a full-page dialog to FlowDialog for ScreenLauncher. */
public final class FullPageAdapter extends DialogFlowAdapter {
    public FullPageAdapter(FullPageDialog view, ClickActionHandler listener) {
        super(view, listener);
    }
}
