// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video;

/** Which quality a QualitySelector falls back to when none of its qualities is supported. */
public final class FallbackStrategy {
  private final Quality quality;
  private final boolean higherFirst;

  private FallbackStrategy(Quality quality, boolean higherFirst) {
    this.quality = quality;
    this.higherFirst = higherFirst;
  }

  public static FallbackStrategy higherQualityOrLowerThan(Quality quality) {
    return new FallbackStrategy(quality, true);
  }

  public static FallbackStrategy lowerQualityOrHigherThan(Quality quality) {
    return new FallbackStrategy(quality, false);
  }

  @Override
  public String toString() {
    return (higherFirst ? "higherQualityOrLowerThan(" : "lowerQualityOrHigherThan(") + quality + ")";
  }
}
