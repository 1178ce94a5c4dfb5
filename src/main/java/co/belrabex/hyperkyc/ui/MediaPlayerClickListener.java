package co.belrabex.hyperkyc.ui;

import android.view.View;

import app.player2.PipContainer;
import app.player2.VideoPlayerView;

import co.belrabex.hyperkyc.ui.nfc.WebCoreNFCReaderFragment;

/**
 * Three handlers are chosen by type. The default is the pause counterpart of the play case in
 * ReviewActionClickListener.
 */
public final class MediaPlayerClickListener implements View.OnClickListener {
  // Selects which handler onClick dispatches to.
  public final int type;
  public final Object target;

  public MediaPlayerClickListener(int type, Object target) {
    this.type = type;
    this.target = target;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    switch (this.type) {
      case 0:
        SessionReviewFragment.onPrimaryClick((SessionReviewFragment) this.target, view);
        return;
      case 1:
        WebCoreNFCReaderFragment.onSecondaryClick((WebCoreNFCReaderFragment) this.target, view);
        return;
      default:
        PipContainer pipContainer = (PipContainer) this.target;
        if (pipContainer.controller.isPlaying()) {
          VideoPlayerView videoPlayerView = pipContainer.controller;
          // pause is only called on a non-null player that is itself playing.
          androidx.media3.common.Player player = videoPlayerView.player;
          if (player != null && player.isPlaying()) {
            videoPlayerView.player.pause();
          }
          // The paused state has the thumbnail GONE and the logo VISIBLE. A click while the
          // controller is not playing changes nothing.
          pipContainer.thumbnail.setVisibility(8);
          pipContainer.logo.setVisibility(0);
          return;
        }
        return;
    }
  }
}
