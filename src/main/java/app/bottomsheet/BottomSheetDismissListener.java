package app.bottomsheet;

import android.content.DialogInterface;

/** Reports a bottom sheet swiped or tapped away as the step's dismissal. */
public final class BottomSheetDismissListener implements DialogInterface.OnCancelListener {
    public final BottomSheetDialog dialog;

    public BottomSheetDismissListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface cancelled) {
        if (dialog.clickHandler != null && dialog.flowStep != null) {
            dialog.clickHandler.onResult(dialog.flowStep.id, null, null, null, null, true, false);
        }
    }
}
