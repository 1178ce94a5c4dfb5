package app.campaign;

import app.webview.TouchForwardDialog;

/** Adapts a web modal (TouchForwardDialog) to FlowDialog for ScreenLauncher. */
public final class WebModalAdapter extends DialogFlowAdapter {
    public WebModalAdapter(TouchForwardDialog view, ClickActionHandler listener) {
        super(view, listener);
    }
}
