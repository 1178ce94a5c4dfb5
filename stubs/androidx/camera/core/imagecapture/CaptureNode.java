// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.imagecapture;

import android.util.Size;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageReaderProxyProvider;
import androidx.camera.core.processing.Edge;

/** The node that receives the camera's frames for the request in progress. */
public class CaptureNode {
  public ProcessingRequest mCurrentRequest;
  public androidx.camera.core.ImageProxy mLastImage;
  public ImageCaptureException mLastError;

  /** An image arrived for the request in progress; the stand-in keeps it for the request. */
  public void onImageProxyAvailable(androidx.camera.core.ImageProxy imageProxy) {
    mLastImage = imageProxy;
  }

  /** The request in progress failed. */
  public void sendCaptureError(ImageCaptureException e) {
    mLastError = e;
  }

  /** What the node is built with. */
  public abstract static class In {
    public abstract Size getSize();

    public abstract int getInputFormat();

    public abstract int getOutputFormat();

    public abstract boolean isVirtualCamera();

    public abstract ImageReaderProxyProvider getImageReaderProxyProvider();

    public abstract Edge<ProcessingRequest> getRequestEdge();

    public abstract Edge<ImageCaptureException> getErrorEdge();
  }
}
