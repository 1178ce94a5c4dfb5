package co.belrabex.hypersnapsdk.utils;

import android.util.Log;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import app.bridge.ChannelMessageDispatcher;
import app.bridge3.PigeonHandler;
import app.story.DispatchingCallback;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/**
 * The KYC SDK's barcode analyzer: each camera frame is scanned (zxing, in the background), and the
 * barcodes a scan finds go to its listener (b is the scan's success, app/story/DispatchingCallback 23).
 */
public class BarcodeAnalyzer implements ImageAnalysis.Analyzer {
    /** Told the barcodes of a frame that has any. */
    public interface Listener {
        void onBarcodesDetected(List<?> barcodes);
    }

    private final Listener listener;

    public BarcodeAnalyzer(Listener listener) {
        this.listener = listener;
    }

    /** Scans a frame's luminance plane; the frame is closed when the scan is over. */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void analyze(ImageProxy image) {
        ByteBuffer plane = image.getPlanes()[0].getBuffer();
        byte[] luminance = new byte[plane.remaining()];
        plane.get(luminance);
        int width = image.getPlanes()[0].getRowStride();
        Task scan = Tasks.call(Utils.BACKGROUND, () -> {
            try {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
                return Collections.singletonList(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))));
            } catch (NotFoundException e) {
                return Collections.emptyList();
            }
        });
        scan.addOnSuccessListener(new DispatchingCallback(23, this)).addOnFailureListener(new PigeonHandler(0)).addOnCompleteListener(new ChannelMessageDispatcher(11, image));
    }

    /** A frame without barcodes is not reported. */
    public static void onBarcodesFound(BarcodeAnalyzer analyzer, List<?> barcodes) {
        if (barcodes != null && !barcodes.isEmpty()) {
            analyzer.listener.onBarcodesDetected(barcodes);
        }
    }

  /** A frame's scan is over, found or not: the frame is closed so the camera sends the next one. */
  public static void onScanComplete(ImageProxy image, Task<?> scan) {
    image.close();
  }

  /** A frame's scan failed: logged, and the next frame is scanned. */
  public static void onScanFailure(Exception error) {
    Log.w("BarcodeAnalyzer", "Barcode scan failed", error);
  }
}
