/*
 * Dialog dismiss listener that forwards its stored Function0 and the dismissed dialog to
 * WebViewFragment.onDialogDismiss, so what runs on dismissal is fixed when the listener is built.
 */
package co.belrabex.hyperkyc.ui;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class DismissListener implements DialogInterface.OnDismissListener {

    public final Function0 onDismissAction;

    public DismissListener(Function0 onDismissAction) {
        this.onDismissAction = onDismissAction;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        WebViewFragment.onDialogDismiss(this.onDismissAction, dialogInterface);
    }
}
