package camera;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.ImageReaderProxy;

import java.util.ArrayDeque;

/**
 * An image reader that pairs images with their capture metadata (CameraX's, copied): each image
 * that the wrapped reader makes available is counted (c, under the lock a) and then taken into the
 * pending queue by i().
 */
public class MetadataImageReader {
    public final Object a = new Object();
    public int c;
    public final ArrayDeque<ImageProxy> pending = new ArrayDeque<>();

    /** Takes the next image from the reader into the pending queue. */
    public void i(ImageReaderProxy reader) {
        ImageProxy image = reader.acquireLatestImage();
        synchronized (a) {
            if (c > 0) c--;
            if (image != null) pending.add(image);
        }
    }
}
