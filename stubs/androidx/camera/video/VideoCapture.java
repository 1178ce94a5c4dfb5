// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video;

import androidx.camera.core.UseCase;

/** Captures video frames for its output (a Recorder). */
public final class VideoCapture<T extends VideoOutput> extends UseCase {
  private final T output;
  public int transformationInfoUpdates;

  private VideoCapture(T output) {
    this.output = output;
  }

  public static <T extends VideoOutput> VideoCapture<T> withOutput(T videoOutput) {
    return new VideoCapture<>(videoOutput);
  }

  public T getOutput() {
    return output;
  }

  public void setTargetRotation(int rotation) {
    if (setTargetRotationInternal(rotation)) sendTransformationInfoIfReady();
  }

  /** Tells the output of the new rotation, once the use case is bound. */
  public void sendTransformationInfoIfReady() {
    if (getCamera() != null) transformationInfoUpdates++;
  }
}
