package co.belrabex.hypersnapsdk.helpers;

/** Animation helpers of the capture screens. */
public final class HVLottieHelper {
  private HVLottieHelper() {}

  /** Told when an animation has played to its end. */
  public interface Listener {
    void onEnd();
  }
}
