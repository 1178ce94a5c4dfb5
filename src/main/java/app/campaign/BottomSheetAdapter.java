package app.campaign;

import app.bottomsheet.BottomSheetDialog;

/** Adapts a bottom sheet to FlowDialog for ScreenLauncher. */
public final class BottomSheetAdapter implements ScreenLauncher.FlowDialog {
    public final BottomSheetDialog view;
    public final ClickActionHandler listener;

    public BottomSheetAdapter(BottomSheetDialog view, ClickActionHandler listener) {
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
    public void onResult(String stepId, String data, String action, String text, String platform, boolean isOverlay, boolean programmatic) {
        listener.onResult(stepId, null, null, null, null, true, programmatic);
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
