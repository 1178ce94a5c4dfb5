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
        if (pipContainer.videoView.isPlaying()) {
          VideoPlayerView videoPlayerView = pipContainer.videoView;
          // pause is only called on a non-null player that is itself playing.
          androidx.media3.common.Player player = videoPlayerView.player;
          if (player != null && player.isPlaying()) {
            videoPlayerView.player.pause();
          }
          // The paused state has the pauseIcon GONE and the playIcon VISIBLE. A click while the
          // videoView is not playing changes nothing.
          pipContainer.pauseIcon.setVisibility(8);
          pipContainer.playIcon.setVisibility(0);
          return;
        }
        return;
    }
  }
}
