// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.exoplayer.drm;

/** Opens DRM sessions; DRM_UNSUPPORTED plays clear content only. */
public final class DrmSessionManager {
  public static final DrmSessionManager DRM_UNSUPPORTED = new DrmSessionManager(com.google.android.exoplayer2.drm.DrmSessionManager.DRM_UNSUPPORTED);

  public final com.google.android.exoplayer2.drm.DrmSessionManager exoPlayerManager;

  private DrmSessionManager(com.google.android.exoplayer2.drm.DrmSessionManager exoPlayerManager) {
    this.exoPlayerManager = exoPlayerManager;
  }
}
