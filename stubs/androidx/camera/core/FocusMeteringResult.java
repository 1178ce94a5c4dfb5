// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core;

/** How a focus and metering action ended. */
public final class FocusMeteringResult {
  private final boolean focusSuccessful;

  public FocusMeteringResult(boolean focusSuccessful) {
    this.focusSuccessful = focusSuccessful;
  }

  public boolean isFocusSuccessful() {
    return focusSuccessful;
  }
}
