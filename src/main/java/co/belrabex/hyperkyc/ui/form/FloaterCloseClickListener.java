package co.belrabex.hyperkyc.ui.form;

import android.app.Dialog;
import android.view.View;

/**
 * The floater's close icon: the floater dialog (the target) is dismissed. ScreenLauncher builds it
 * with type 3.
 */
public final class FloaterCloseClickListener implements View.OnClickListener {
  // Kept as given; every type closes the target dialog.
  public final int type;
  public final Object target;

  public FloaterCloseClickListener(int type, Object target) {
    this.type = type;
    this.target = target;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    Dialog dialog = (Dialog) this.target;
    if (dialog.isShowing()) {
      dialog.dismiss();
    }
  }
}
