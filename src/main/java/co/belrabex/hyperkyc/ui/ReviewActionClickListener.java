/*
 * Click listener covering six actions by type. Types 0 to 2 call static handlers on the session
 * review, form and NFC instruction screens, and 3 toggles an ExpandableDialog. Type 4 starts
 * PipContainer playback when the video is not playing. Any other value reports a FullPageDialog's
 * campaign through its click handler.
 */
package co.belrabex.hyperkyc.ui;

import android.view.View;

import app.player2.ExpandableDialog;
import app.player2.PipContainer;

import co.belrabex.hyperkyc.ui.form.FormFragment;
import co.belrabex.hyperkyc.ui.nfc.NFCReaderInstructionFragment;

import so.plotline.insights.FlowViews.FullPageDialog;

public final class ReviewActionClickListener implements View.OnClickListener {
  // Selects which handler onClick dispatches to.
  public final int type;
  public final Object target;

  public ReviewActionClickListener(int type, Object target) {
    this.type = type;
    this.target = target;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    switch (this.type) {
      case 0:
        SessionReviewFragment.onSecondaryClick((SessionReviewFragment) this.target, view);
        return;
      case 1:
        FormFragment.onViewClick((FormFragment) this.target, view);
        return;
      case 2:
        NFCReaderInstructionFragment.onPrimaryClick((NFCReaderInstructionFragment) this.target, view);
        return;
      case 3:
        ((ExpandableDialog) this.target).toggleExpanded();
        return;
      case 4:
        PipContainer pipContainer = (PipContainer) this.target;
        // Playback starts only when the videoView is not playing. The playIcon and pauseIcon are then
        // set to GONE. A click during playback does nothing.
        if (!pipContainer.videoView.isPlaying()) {
          pipContainer.videoView.play();
          pipContainer.playIcon.setVisibility(8);
          pipContainer.pauseIcon.setVisibility(8);
          return;
        }
        return;
      default:
        FullPageDialog fullPageDialog = (FullPageDialog) this.target;
        // The campaignId comes from the FlowStep stored on the dialog, so clickHandler and
        // flowStep must both be set. The other four values are null and both flags are true.
        fullPageDialog.clickHandler.onResult(fullPageDialog.flowStep.campaignId, null, null, null, null, true, true);
        return;
    }
  }
}
