/*
 * Click listener for three unrelated actions chosen by type. It opens a KycDocument through
 * DocumentPickerFragment's view holder, or answers a permission dialog through PermissionHandler.
 * Otherwise it closes a PopupDialog and queues a follow-up task built from that popup and an
 * Activity.
 */
package co.belrabex.hyperkyc.ui;

import actions.ActionRunnable;

import android.app.Activity;
import android.view.View;

import app.kyc.ui.PopupDialog;
import app.inspect.DelayedTask;
import app.plotline.SdkUtils;

import co.belrabex.hyperkyc.data.models.KycDocument;
import co.belrabex.hyperkyc.utils.PermDialogCallback;
import co.belrabex.hyperkyc.utils.PermissionHandler;

public final class DocumentPickerClickListener implements View.OnClickListener {
  // Selects which handler onClick dispatches to.
  public final int type;
  public final Object target;
  public final Object argument;

  public DocumentPickerClickListener(int type, Object target, Object argument) {
    this.type = type;
    this.target = target;
    this.argument = argument;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    switch (this.type) {
      case 0:
        DocumentPickerFragment.DocumentVH.onDocumentClick((DocumentPickerFragment) this.target, (KycDocument) this.argument, view);
        return;
      case 1:
        PermissionHandler.onPermissionDialogClick((PermissionHandler) this.target, (PermDialogCallback) this.argument, view);
        return;
      default:
        PopupDialog popupDialog = (PopupDialog) this.target;
        // dismiss runs only while the popup is showing, but the task below is queued either way.
        if (popupDialog.isShowing()) {
          popupDialog.dismiss();
        }
        // argument must be an Activity here. The Activity and the popup go into an ActionRunnable,
        // which is wrapped in a DelayedTask and passed to SdkUtils.executeTask.
        SdkUtils.executeTask(new DelayedTask(new ActionRunnable(23, (Activity) this.argument, popupDialog), 1));
        return;
    }
  }
}
