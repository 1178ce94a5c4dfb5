// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.exoplayer.trackselection;

import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import java.util.List;

/** Picks the tracks to play from those the renderers support, by the selection parameters. */
public class DefaultTrackSelector {
  /** Renderer format support (the low 3 bits of a capabilities value): handled, or beyond the renderer's capabilities. */
  static final int FORMAT_HANDLED = 4;
  static final int FORMAT_EXCEEDS_CAPABILITIES = 3;

  /** Whether a track with the given capabilities may be selected. */
  static boolean isSupported(int formatSupport, boolean allowExceedsCapabilities) {
    int maskedSupport = formatSupport & 0b111;
    return maskedSupport == FORMAT_HANDLED || (allowExceedsCapabilities && maskedSupport == FORMAT_EXCEEDS_CAPABILITIES);
  }

  /** What the selection prefers and allows. */
  public static final class Parameters {
    public static final Parameters DEFAULT = new Parameters(true);
    public final boolean exceedRendererCapabilitiesIfNecessary;

    public Parameters(boolean exceedRendererCapabilitiesIfNecessary) {
      this.exceedRendererCapabilitiesIfNecessary = exceedRendererCapabilitiesIfNecessary;
    }
  }

  /** One track of a group, as a candidate for selection. */
  public abstract static class TrackInfo<T extends TrackInfo<T>> {
    /** Makes the candidates of a track group, given each track's renderer support. */
    public interface Factory<T extends TrackInfo<T>> {
      List<T> create(int rendererIndex, TrackGroup trackGroup, int[] formatSupports);
    }

    public final int rendererIndex;
    public final TrackGroup trackGroup;
    public final int trackIndex;
    public final Format format;

    public TrackInfo(int rendererIndex, TrackGroup trackGroup, int trackIndex) {
      this.rendererIndex = rendererIndex;
      this.trackGroup = trackGroup;
      this.trackIndex = trackIndex;
      this.format = trackGroup.getFormat(trackIndex);
    }

    /** Whether the track may be selected (1) or not (0). */
    public abstract int getSelectionEligibility();
  }

  /** An image track as a candidate: selectable when its renderer supports it. */
  public static final class ImageTrackInfo extends TrackInfo<ImageTrackInfo> {
    private final int selectionEligibility;

    public ImageTrackInfo(int rendererIndex, TrackGroup trackGroup, int trackIndex, Parameters parameters, int trackFormatSupport) {
      super(rendererIndex, trackGroup, trackIndex);
      selectionEligibility = isSupported(trackFormatSupport, parameters.exceedRendererCapabilitiesIfNecessary) ? 1 : 0;
    }

    @Override
    public int getSelectionEligibility() {
      return selectionEligibility;
    }
  }
}
