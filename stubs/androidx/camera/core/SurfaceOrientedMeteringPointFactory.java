// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core;

/** Makes metering points from coordinates on a surface of the given width and height. */
public final class SurfaceOrientedMeteringPointFactory extends MeteringPointFactory {
  private final float width;
  private final float height;

  public SurfaceOrientedMeteringPointFactory(float width, float height) {
    this.width = width;
    this.height = height;
  }

  @Override
  protected float[] convertPoint(float x, float y) {
    return new float[] {x / width, y / height};
  }
}
