// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl;

import androidx.camera.core.ImageProxy;
import java.util.concurrent.Executor;

/** A source of camera images, one at a time. */
public interface ImageReaderProxy {
  ImageProxy acquireLatestImage();

  void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor);

  /** Told when an image can be acquired. */
  interface OnImageAvailableListener {
    void onImageAvailable(ImageReaderProxy imageReader);
  }
}
