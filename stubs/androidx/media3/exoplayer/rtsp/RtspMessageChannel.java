// Stand-in for androidx.media3 (not served; ExoPlayer 2's RTSP module is not in the build either): the
// RTSP period's transport set-up, with only the members that the project calls.
package androidx.media3.exoplayer.rtsp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The RTSP connection's message channel: RTP data interleaved on it goes to the listener of its channel number. */
public final class RtspMessageChannel {
  /** Takes the RTP packets interleaved on one channel. */
  public interface InterleavedBinaryDataListener {
    void onInterleavedBinaryDataReceived(byte[] data);
  }

  public final Map<Integer, InterleavedBinaryDataListener> interleavedBinaryDataListeners = new ConcurrentHashMap<>();

  public void registerInterleavedBinaryDataListener(int channel, InterleavedBinaryDataListener listener) {
    interleavedBinaryDataListeners.put(channel, listener);
  }
}
