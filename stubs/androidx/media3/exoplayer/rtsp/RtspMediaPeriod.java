// Stand-in for androidx.media3 (not served; ExoPlayer 2's RTSP module is not in the build either): the
// RTSP period's transport set-up, with only the members that the project calls.
package androidx.media3.exoplayer.rtsp;

import java.util.ArrayList;
import java.util.List;

/** An RTSP stream's period: one load info per track; the tracks are set up once every transport is known. */
public final class RtspMediaPeriod {
  public final RtspClient rtspClient;
  public final List<RtpLoadInfo> rtpLoadInfos = new ArrayList<>();
  public boolean isUsingRtpTcp;
  public boolean tracksSetUp;

  public RtspMediaPeriod(RtspClient rtspClient) {
    this.rtspClient = rtspClient;
  }

  /** Sets up the tracks when every load info knows its transport; until then it waits. */
  public void maybeSetupTracks() {
    for (RtpLoadInfo info : rtpLoadInfos) {
      if (info.transport == null) return;
    }
    tracksSetUp = true;
  }

  /** A track's loading: its loadable, and the transport that its data channel reported. */
  public static final class RtpLoadInfo implements RtpDataLoadable.EventListener {
    public final RtspMediaPeriod period;
    public final RtpDataLoadable loadable;
    public String transport;

    public RtpLoadInfo(RtspMediaPeriod period) {
      this.period = period;
      this.loadable = new RtpDataLoadable(this);
      period.rtpLoadInfos.add(this);
    }

    @Override
    public void onTransportReady(String transport, RtpDataChannel rtpDataChannel) {
      this.transport = transport;
      RtspMessageChannel.InterleavedBinaryDataListener listener = rtpDataChannel.getInterleavedBinaryDataListener();
      if (listener != null) {
        period.rtspClient.registerInterleavedDataChannel(rtpDataChannel.getLocalPort(), listener);
        period.isUsingRtpTcp = true;
      }
      period.maybeSetupTracks();
    }
  }
}
