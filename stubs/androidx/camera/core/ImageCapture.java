// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

/** Takes pictures. The stand-in camera sees a plain grey frame, which is saved as a JPEG file. */
public class ImageCapture extends UseCase {
  public static final int ERROR_UNKNOWN = 0;
  public static final int ERROR_FILE_IO = 1;
  public static final int ERROR_CAPTURE_FAILED = 2;
  public static final int ERROR_CAMERA_CLOSED = 3;

  private int flashMode = 2;

  /** FLASH_MODE_AUTO 0, ON 1, OFF 2. */
  public void setFlashMode(int flashMode) {
    this.flashMode = flashMode;
  }

  public int getFlashMode() {
    return flashMode;
  }

  public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
    executor.execute(() -> {
      Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
      frame.eraseColor(Color.GRAY);
      try (FileOutputStream out = new FileOutputStream(options.file)) {
        frame.compress(Bitmap.CompressFormat.JPEG, 95, out);
      } catch (IOException e) {
        callback.onError(new ImageCaptureException(ERROR_FILE_IO, "Failed to write temp file", e));
        return;
      }
      callback.onImageSaved(new OutputFileResults(android.net.Uri.fromFile(options.file)));
    });
  }

  /** Told of an image captured in memory. */
  public abstract static class OnImageCapturedCallback {
    public void onCaptureSuccess(ImageProxy image) {}

    public void onError(ImageCaptureException exception) {}
  }

  /** Told of an image saved to its file. */
  public interface OnImageSavedCallback {
    void onImageSaved(OutputFileResults outputFileResults);

    void onError(ImageCaptureException exception);
  }

  /** Extra data saved with an image. */
  public static final class Metadata {}

  /** Where a picture is saved. */
  public static final class OutputFileOptions {
    final File file;
    final Metadata metadata;

    public OutputFileOptions(File file, Metadata metadata) {
      this.file = file;
      this.metadata = metadata;
    }

    public File getFile() {
      return file;
    }
  }

  /** Where a picture was saved. */
  public static class OutputFileResults {
    private final android.net.Uri savedUri;

    public OutputFileResults(android.net.Uri savedUri) {
      this.savedUri = savedUri;
    }

    public android.net.Uri getSavedUri() {
      return savedUri;
    }
  }
}
