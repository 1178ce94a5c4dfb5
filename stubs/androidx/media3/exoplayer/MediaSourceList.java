// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.exoplayer;

import androidx.media3.exoplayer.source.MediaSourceEventListener;

/** The player's playlist of media sources; their events go on to one listener. */
public final class MediaSourceList {
  public final MediaSourceEventListener eventListener;

  public MediaSourceList(MediaSourceEventListener eventListener) {
    this.eventListener = eventListener;
  }

  /** Passes a child source's events on to the list's listener. */
  public final class ForwardingEventListener {
    public MediaSourceList getMediaSourceList() {
      return MediaSourceList.this;
    }
  }
}
