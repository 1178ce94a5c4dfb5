// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.internal.compat.quirk;

/** The device-specific workarounds that apply on this device: none on the stand-in's device. */
public final class DeviceQuirks {
  private DeviceQuirks() {}

  public static <T> T get(Class<T> quirkClass) {
    return null;
  }
}
