// Stand-in for androidx.media3 (not served; ExoPlayer 2's RTSP module is not in the build either): the
// RTSP period's transport set-up, with only the members that the project calls.
package androidx.media3.exoplayer.rtsp;

/** The channel that RTP data arrives on: a UDP port, or a channel interleaved on the RTSP connection. */
public interface RtpDataChannel {
  String getTransport();

  int getLocalPort();

  /** The listener to register when the data is interleaved on the RTSP connection; null for UDP. */
  RtspMessageChannel.InterleavedBinaryDataListener getInterleavedBinaryDataListener();
}
