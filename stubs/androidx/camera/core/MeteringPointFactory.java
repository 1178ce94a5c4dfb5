// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core;

/** Makes metering points from view coordinates. */
public abstract class MeteringPointFactory {
  public static float getDefaultPointSize() {
    return 0.15f;
  }

  protected abstract float[] convertPoint(float x, float y);

  public final MeteringPoint createPoint(float x, float y, float size) {
    float[] point = convertPoint(x, y);
    return new MeteringPoint(point[0], point[1], size);
  }

  public final MeteringPoint createPoint(float x, float y) {
    return createPoint(x, y, getDefaultPointSize());
  }
}
