// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.resolutionselector;

import android.util.Size;

/** The resolution to look for, and where to look when the camera lacks it. */
public final class ResolutionStrategy {
  public static final int FALLBACK_RULE_NONE = 0;
  public static final int FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER = 1;
  public static final int FALLBACK_RULE_CLOSEST_HIGHER = 2;
  public static final int FALLBACK_RULE_CLOSEST_LOWER_THEN_HIGHER = 3;
  public static final int FALLBACK_RULE_CLOSEST_LOWER = 4;
  public static final ResolutionStrategy HIGHEST_AVAILABLE_STRATEGY = new ResolutionStrategy(null, FALLBACK_RULE_NONE);

  private final Size boundSize;
  private final int fallbackRule;

  public ResolutionStrategy(Size boundSize, int fallbackRule) {
    this.boundSize = boundSize;
    this.fallbackRule = fallbackRule;
  }

  public Size getBoundSize() {
    return boundSize;
  }

  public int getFallbackRule() {
    return fallbackRule;
  }
}
