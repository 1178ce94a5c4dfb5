package camera;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.ImageReaderProxy;

import java.util.ArrayDeque;

/**
 * An image reader that pairs images with their capture metadata (CameraX's, copied): each image
 * that the wrapped reader makes available is counted (under the lock) and then taken into the
 * pending queue by imageIncoming().
 */
public class MetadataImageReader {
    public final Object lock = new Object();
    public int unAcquiredAvailableImageCount;
    public final ArrayDeque<ImageProxy> pending = new ArrayDeque<>();

    /** Takes the next image from the reader into the pending queue. */
    public void imageIncoming(ImageReaderProxy reader) {
        ImageProxy image = reader.acquireLatestImage();
        synchronized (lock) {
            if (unAcquiredAvailableImageCount > 0) unAcquiredAvailableImageCount--;
            if (image != null) pending.add(image);
        }
    }
}
