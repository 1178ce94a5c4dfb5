// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.resolutionselector;

/** The aspect ratio a use case prefers, and what to do when the camera has none of it. */
public final class AspectRatioStrategy {
  public static final int FALLBACK_RULE_NONE = 0;
  public static final int FALLBACK_RULE_AUTO = 1;

  private final int preferredAspectRatio;
  private final int fallbackRule;

  public AspectRatioStrategy(int preferredAspectRatio, int fallbackRule) {
    this.preferredAspectRatio = preferredAspectRatio;
    this.fallbackRule = fallbackRule;
  }

  public int getPreferredAspectRatio() {
    return preferredAspectRatio;
  }

  public int getFallbackRule() {
    return fallbackRule;
  }
}
