// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video;

/** Which quality to take when the one asked for is not supported: the nearest higher or lower one. */
public final class FallbackStrategy {
  public final Quality fallbackQuality;
  public final boolean higherFirst;
  public final boolean strictly;

  private FallbackStrategy(Quality fallbackQuality, boolean higherFirst, boolean strictly) {
    this.fallbackQuality = fallbackQuality;
    this.higherFirst = higherFirst;
    this.strictly = strictly;
  }

  /** A higher quality than the given one, or, when there is none, a lower one. */
  public static FallbackStrategy higherQualityOrLowerThan(Quality quality) {
    return new FallbackStrategy(quality, true, false);
  }

  /** Only a higher quality than the given one. */
  public static FallbackStrategy higherQualityThan(Quality quality) {
    return new FallbackStrategy(quality, true, true);
  }

  /** A lower quality than the given one, or, when there is none, a higher one. */
  public static FallbackStrategy lowerQualityOrHigherThan(Quality quality) {
    return new FallbackStrategy(quality, false, false);
  }

  /** Only a lower quality than the given one. */
  public static FallbackStrategy lowerQualityThan(Quality quality) {
    return new FallbackStrategy(quality, false, true);
  }

  @Override
  public String toString() {
    return (higherFirst ? "higherQuality" : "lowerQuality") + (strictly ? "Than(" : higherFirst ? "OrLowerThan(" : "OrHigherThan(") + fallbackQuality + ")";
  }
}
