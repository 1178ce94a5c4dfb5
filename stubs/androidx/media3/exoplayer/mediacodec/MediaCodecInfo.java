// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.exoplayer.mediacodec;

import androidx.media3.common.Format;

/** A decoder of the device and what it can decode. */
public final class MediaCodecInfo {
  public final com.google.android.exoplayer2.mediacodec.MediaCodecInfo exoPlayerInfo;
  public final String name;
  public final String mimeType;

  public MediaCodecInfo(com.google.android.exoplayer2.mediacodec.MediaCodecInfo exoPlayerInfo) {
    this.exoPlayerInfo = exoPlayerInfo;
    this.name = exoPlayerInfo.name;
    this.mimeType = exoPlayerInfo.mimeType;
  }

  /** Whether the decoder takes the format's codec profile and level. */
  public boolean isCodecProfileAndLevelSupported(Format format, boolean checkPerformanceCapabilities) {
    if (!checkPerformanceCapabilities) {
      return exoPlayerInfo.isFormatFunctionallySupported(format.exoPlayerFormat);
    }
    try {
      return exoPlayerInfo.isFormatSupported(format.exoPlayerFormat);
    } catch (com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException e) {
      return false;
    }
  }
}
