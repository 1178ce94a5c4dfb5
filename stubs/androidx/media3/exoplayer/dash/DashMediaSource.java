// Stand-in for androidx.media3 (not served; ExoPlayer 2's DASH module is not in the build either): a
// DASH media source's manifest cycle, with only the members that the project calls. It plays
// nothing: it counts the manifest loads that were started and the manifests that were processed,
// and keeps whether a refresh was asked for.
package androidx.media3.exoplayer.dash;

public class DashMediaSource {
  public int manifestLoadsStarted;
  public int manifestsProcessed;
  public boolean refreshScheduled;

  public void startLoadingManifest() {
    manifestLoadsStarted++;
  }

  public void processManifest(boolean scheduleRefresh) {
    manifestsProcessed++;
    refreshScheduled = scheduleRefresh;
  }
}
