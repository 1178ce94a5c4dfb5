// Stand-in for androidx.media3 (not served; ExoPlayer 2's RTSP module is not in the build either): the
// RTSP period's transport set-up, with only the members that the project calls.
package androidx.media3.exoplayer.rtsp;

/** Loads one track's RTP data; once its data channel is open it tells its event listener the transport. */
public final class RtpDataLoadable {
  /** Told the transport of the data channel once it is open. */
  public interface EventListener {
    void onTransportReady(String transport, RtpDataChannel rtpDataChannel);
  }

  public final EventListener eventListener;

  public RtpDataLoadable(EventListener eventListener) {
    this.eventListener = eventListener;
  }
}
