package co.belrabex.hypersnapsdk.utils;

import android.util.Log;

import androidx.camera.core.ImageProxy;

import com.google.android.gms.tasks.Task;

import java.util.List;

/**
 * The KYC SDK's barcode analyzer: the barcodes a scan of a camera frame finds go to its listener
 * (b is the scan's success, app/story/DispatchingCallback 23).
 */
public class BarcodeAnalyzer {
    /** Told the barcodes of a frame that has any. */
    public interface Listener {
        void onBarcodesDetected(List<?> barcodes);
    }

    private final Listener listener;

    public BarcodeAnalyzer(Listener listener) {
        this.listener = listener;
    }

    /** A frame without barcodes is not reported. */
    public static void b(BarcodeAnalyzer analyzer, List<?> barcodes) {
        if (barcodes != null && !barcodes.isEmpty()) {
            analyzer.listener.onBarcodesDetected(barcodes);
        }
    }

  /** A frame's scan is over, found or not: the frame is closed so the camera sends the next one. */
  public static void a(ImageProxy image, Task<?> scan) {
    image.close();
  }

  /** A frame's scan failed: logged, and the next frame is scanned. */
  public static void c(Exception error) {
    Log.w("BarcodeAnalyzer", "Barcode scan failed", error);
  }
}
