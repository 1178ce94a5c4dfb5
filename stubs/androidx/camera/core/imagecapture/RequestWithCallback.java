// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.imagecapture;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import com.google.common.util.concurrent.ListenableFuture;

/** A take-picture request under way: its capture future completes when the camera has captured. */
public class RequestWithCallback {
  public CallbackToFutureAdapter.Completer<Void> mCaptureCompleter;
  private final ListenableFuture<Void> mCaptureFuture;

  public RequestWithCallback() {
    mCaptureFuture = CallbackToFutureAdapter.getFuture(completer -> {
      mCaptureCompleter = completer;
      return "CaptureCompleteFuture";
    });
  }

  public ListenableFuture<Void> getCaptureFuture() {
    return mCaptureFuture;
  }

  /** The camera has captured the image. */
  public void onImageCaptured() {
    mCaptureCompleter.set(null);
  }

  /** The capture failed. */
  public void onCaptureFailure(Exception e) {
    mCaptureCompleter.setException(e);
  }
}
