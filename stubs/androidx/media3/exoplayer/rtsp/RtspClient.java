// Stand-in for androidx.media3 (not served; ExoPlayer 2's RTSP module is not in the build either): the
// RTSP period's transport set-up, with only the members that the project calls.
package androidx.media3.exoplayer.rtsp;

/** The RTSP session's client: its message channel carries the interleaved RTP data. */
public final class RtspClient {
  public final RtspMessageChannel messageChannel = new RtspMessageChannel();

  public void registerInterleavedDataChannel(int channel, RtspMessageChannel.InterleavedBinaryDataListener listener) {
    messageChannel.registerInterleavedBinaryDataListener(channel, listener);
  }
}
