/*
 * Click listener for several screens, picked by type: 0 to 4 forward the click to a static handler
 * on a specific fragment class, and any other value toggles an ExpandableDialog. target is held as
 * a View.OnCreateContextMenuListener and cast to the expected concrete type in each branch; a
 * mismatch throws ClassCastException.
 */
package co.belrabex.hyperkyc.ui;

import android.view.View;

import app.player2.ExpandableDialog;

import co.belrabex.hyperkyc.ui.nfc.NFCReaderInstructionFragment;
import co.belrabex.hypersnapsdk.liveness.ui.texturetracker.TextureFragment;

public final class FragmentActionClickListener implements View.OnClickListener {
  // Selects which handler onClick dispatches to.
  public final int type;
  public final View.OnCreateContextMenuListener target;

  /**
   * type is the last constructor argument here.
   */
  public FragmentActionClickListener(View.OnCreateContextMenuListener target, int type) {
    this.type = type;
    this.target = target;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    switch (this.type) {
      case 0:
        SessionConsentFragment.onSecondaryClick((SessionConsentFragment) this.target, view);
        return;
      case 1:
        VideoStatementV2Fragment.onViewClick((VideoStatementV2Fragment) this.target, view);
        return;
      case 2:
        WebViewFragment.onViewClick((WebViewFragment) this.target, view);
        return;
      case 3:
        NFCReaderInstructionFragment.onSecondaryClick((NFCReaderInstructionFragment) this.target, view);
        return;
      case 4:
        TextureFragment.onViewClick((TextureFragment) this.target, view);
        return;
      default:
        ((ExpandableDialog) this.target).toggleExpanded();
        return;
    }
  }
}
