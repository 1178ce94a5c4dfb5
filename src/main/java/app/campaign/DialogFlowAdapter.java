package app.campaign;

import android.app.Dialog;

/**
 * Adapts a step's dialog to FlowDialog for ScreenLauncher: shows and dismisses it, and forwards a
 * result with only the step id and isButtonClick (isOverlay always true).
 */
public class DialogFlowAdapter implements ScreenLauncher.FlowDialog {
    public final Dialog view;
    public final ClickActionHandler listener;

    public DialogFlowAdapter(Dialog view, ClickActionHandler listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public boolean isShowing() {
        return view.isShowing();
    }

    @Override
    public void prepare() {
        view.show();
    }

    @Override
    public void onResult(String stepId, String data, String action, String actionValue, String platform, boolean isOverlay, boolean isButtonClick) {
        listener.onResult(stepId, null, null, null, null, true, isButtonClick);
    }

    @Override
    public void dismiss() {
        try {
            view.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
