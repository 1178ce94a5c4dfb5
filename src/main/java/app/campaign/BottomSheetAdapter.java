package app.campaign;

import app.bottomsheet.BottomSheetDialog;

/** Adapts a bottom sheet to FlowDialog for ScreenLauncher. */
public final class BottomSheetAdapter extends DialogFlowAdapter {
    public BottomSheetAdapter(BottomSheetDialog view, ClickActionHandler listener) {
        super(view, listener);
    }
}
