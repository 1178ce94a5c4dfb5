package app.dispatch;

import android.net.Uri;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * CameraX's processing node of the image pipeline (app.bridge2.DispatchRunnable kind 5): a captured
 * image is either handed over in memory or its JPEG bytes are written to the request's file.
 */
public class ImageProcessor {

    /** A captured image with the request it answers. */
    public static final class ProcessingRequest {
        private final ProcessingInfo info;
        private final ImageProxy image;

        public ProcessingRequest(ProcessingInfo info, ImageProxy image) {
            this.info = info;
            this.image = image;
        }

        public ProcessingInfo requestInfo() {
            return info;
        }

        public ImageProxy image() {
            return image;
        }
    }

    /** The image itself, for a request that wants it in memory. */
    public ImageProxy processInMemory(ProcessingRequest request) throws ImageCaptureException {
        return request.image();
    }

    /** Writes the image's JPEG bytes to the request's file; the image is closed either way. */
    public ImageCapture.OutputFileResults processToFile(ProcessingRequest request) throws ImageCaptureException {
        ImageProxy image = request.image();
        File file = request.requestInfo().completer.request.mode().getFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            out.write(bytes);
        } catch (IOException e) {
            throw new ImageCaptureException(ImageCapture.ERROR_FILE_IO, "Failed to write to the file.", e);
        } finally {
            image.close();
        }
        return new ImageCapture.OutputFileResults(Uri.fromFile(file));
    }
}
