// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.datasource.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Content metadata as a map of names to bytes; its internal map (private in media3) is open here. */
public final class DefaultContentMetadata implements ContentMetadata {
  public final Map<String, byte[]> metadata;

  public DefaultContentMetadata(Map<String, byte[]> metadata) {
    this.metadata = Collections.unmodifiableMap(new HashMap<>(metadata));
  }
}
