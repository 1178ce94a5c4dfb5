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
    public final void onResult(String actionId, String str, String analyticsDetails, String analyticsTitle, String coachmarkId, boolean dismissedDrawer, boolean programmatic) {
        // Forwards only actionId and programmatic. The other texts become null and dismissedDrawer
        // is always true.
        listener.onResult(actionId, null, null, null, null, true, programmatic);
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
