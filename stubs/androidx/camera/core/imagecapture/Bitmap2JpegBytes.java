// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.imagecapture;

import android.graphics.Bitmap;
import androidx.camera.core.processing.Packet;

/** Encodes a bitmap packet to JPEG bytes. */
public class Bitmap2JpegBytes {
  /** A bitmap packet and the JPEG quality to encode it with. */
  public abstract static class In {
    public abstract Packet<Bitmap> getPacket();

    public abstract int getJpegQuality();
  }
}
