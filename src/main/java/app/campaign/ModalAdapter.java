/*
 * Wraps a FloaterDialog as a ScreenLauncher.FlowDialog: showing, visibility and dismissal go to
 * the view, and results go to the ClickActionHandler.
 */
package app.campaign;

import app.player2.FloaterDialog;

/**
 * Adapts a FloaterDialog to FlowDialog.
 */
public final class ModalAdapter implements ScreenLauncher.FlowDialog {

    public final FloaterDialog view;

    public final ClickActionHandler listener;

    public ModalAdapter(FloaterDialog view, ClickActionHandler listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public final boolean isShowing() {
        // Unlike DialogAdapter, there is no null check here, so view must be non-null when the
        // launcher asks.
        return view.isShowing();
    }

    @Override
    public final void prepare() {
        view.show();
    }

    @Override
    public final void onResult(String stepId, String data, String action, String actionValue, String platform, boolean isOverlay, boolean isButtonClick) {
        // Forwards only stepId and isButtonClick; isOverlay is always true.
        listener.onResult(stepId, null, null, null, null, true, isButtonClick);
    }

    @Override
    public final void dismiss() {
        // Any exception from dismiss is printed and swallowed, so callers never see it.
        try {
            view.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
