// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core;

/** The range of colours and brightness, with its bit depth, that a camera stream is drawn in. */
public final class DynamicRange {
  public static final DynamicRange SDR = new DynamicRange(1, 8);

  private final int encoding;
  private final int bitDepth;

  public DynamicRange(int encoding, int bitDepth) {
    this.encoding = encoding;
    this.bitDepth = bitDepth;
  }

  public int getEncoding() {
    return encoding;
  }

  public int getBitDepth() {
    return bitDepth;
  }
}
