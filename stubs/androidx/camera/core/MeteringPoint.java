// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core;

/** A point of the camera's view, in normalized coordinates, for focus and metering. */
public class MeteringPoint {
  private final float x;
  private final float y;
  private final float size;

  public MeteringPoint(float x, float y, float size) {
    this.x = x;
    this.y = y;
    this.size = size;
  }

  public float getX() {
    return x;
  }

  public float getY() {
    return y;
  }

  public float getSize() {
    return size;
  }
}
