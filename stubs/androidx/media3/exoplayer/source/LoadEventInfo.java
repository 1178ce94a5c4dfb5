// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.exoplayer.source;

import android.net.Uri;

/** What a media load fetched and how long it took. */
public final class LoadEventInfo {
  public final long loadTaskId;
  public final Uri uri;
  public final long elapsedRealtimeMs;
  public final long loadDurationMs;
  public final long bytesLoaded;

  public LoadEventInfo(long loadTaskId, Uri uri, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {
    this.loadTaskId = loadTaskId;
    this.uri = uri;
    this.elapsedRealtimeMs = elapsedRealtimeMs;
    this.loadDurationMs = loadDurationMs;
    this.bytesLoaded = bytesLoaded;
  }
}
