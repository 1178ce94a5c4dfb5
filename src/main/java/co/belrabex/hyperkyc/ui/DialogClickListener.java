/*
 * Dialog button listener that dispatches by type. Types 0 and 1 hand a Function0, the dialog and
 * the pressed button to WebViewFragment's or AlertExtsKt's onDialogButtonClick. Any other value
 * ends a local authentication attempt as failed.
 */
package co.belrabex.hyperkyc.ui;

import android.content.DialogInterface;

import co.belrabex.hyperkyc.utils.extensions.AlertExtsKt;

import kotlin.jvm.functions.Function0;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    // Selects which handler onClick dispatches to.
    public final int type;
    public final Object target;

    public DialogClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                WebViewFragment.onDialogButtonClick((Function0) this.target, dialogInterface, which);
                return;
            case 1:
                AlertExtsKt.onDialogButtonClick((Function0) this.target, dialogInterface, which);
                return;
            default:
                // The which argument is ignored here, so any button reports AuthResult.FAILURE to
                // completionHandler, and only then is stop() called on the helper.
                io.flutter.plugins.localauth.AuthenticationHelper authHelper = (io.flutter.plugins.localauth.AuthenticationHelper) this.target;
                io.flutter.plugins.localauth.Messages.AuthResult failure = io.flutter.plugins.localauth.Messages.AuthResult.FAILURE;
                authHelper.completionHandler.a(failure);
                authHelper.stop();
                return;
        }
    }

}
