package app.campaign;

import app.player2.ExpandableDialog;

/**
 * Adapts an ExpandableDialog to FlowDialog for ScreenLauncher.
 */
public final class DialogAdapter implements ScreenLauncher.FlowDialog {

    public final ExpandableDialog dialog;

    public final ClickActionHandler listener;

    public DialogAdapter(ExpandableDialog dialog, ClickActionHandler listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final boolean isShowing() {
        // A null dialog reports not showing.
        return dialog != null && dialog.isShowing();
    }

    @Override
    public final void prepare() {
        dialog.show();
    }

    @Override
    public final void onResult(String stepId, String data, String action, String actionValue, String platform, boolean isOverlay, boolean isButtonClick) {
        // Forwards only stepId and isButtonClick. The other texts become null and isOverlay
        // is always true.
        listener.onResult(stepId, null, null, null, null, true, isButtonClick);
    }

    @Override
    public final void dismiss() {
        // Dismiss failures are only logged.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
