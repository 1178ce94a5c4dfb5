// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The qualities a recorder tries, in order, and what it falls back to. */
public final class QualitySelector {
  private final List<Quality> qualities;
  private final FallbackStrategy fallbackStrategy;

  private QualitySelector(List<Quality> qualities, FallbackStrategy fallbackStrategy) {
    this.qualities = Collections.unmodifiableList(new ArrayList<>(qualities));
    this.fallbackStrategy = fallbackStrategy;
  }

  /** An empty list is refused, as CameraX does. */
  public static QualitySelector fromOrderedList(List<Quality> qualities, FallbackStrategy fallbackStrategy) {
    if (qualities.isEmpty()) throw new IllegalArgumentException("Quality list cannot be empty");
    return new QualitySelector(qualities, fallbackStrategy);
  }

  public static QualitySelector fromOrderedList(List<Quality> qualities) {
    return fromOrderedList(qualities, null);
  }

  public List<Quality> getPreferredQualityList() {
    return qualities;
  }

  public FallbackStrategy getFallbackStrategy() {
    return fallbackStrategy;
  }
}
