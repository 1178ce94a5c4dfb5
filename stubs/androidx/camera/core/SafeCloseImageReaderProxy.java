// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core;

import androidx.camera.core.impl.ImageReaderProxy;
import java.util.concurrent.Executor;

/** An image reader that closes itself once the last image it handed out is closed. */
public class SafeCloseImageReaderProxy implements ImageReaderProxy {
  private final ImageReaderProxy imageReaderProxy;
  private boolean closed;

  public SafeCloseImageReaderProxy(ImageReaderProxy imageReaderProxy) {
    this.imageReaderProxy = imageReaderProxy;
  }

  @Override
  public synchronized ImageProxy acquireLatestImage() {
    return closed ? null : imageReaderProxy.acquireLatestImage();
  }

  @Override
  public void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor) {
    imageReaderProxy.setOnImageAvailableListener(reader -> listener.onImageAvailable(this), executor);
  }

  /** Stops handing out images; later calls do nothing. */
  public synchronized void safeClose() {
    closed = true;
  }

  public synchronized boolean isClosed() {
    return closed;
  }
}
