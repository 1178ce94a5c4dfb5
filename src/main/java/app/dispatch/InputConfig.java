/*
 * Immutable value holder for the capture node's input settings: image size, input and output
 * formats, a virtual-camera flag, an optional ImageReaderProxyProvider, and the edges that carry
 * processing requests and capture errors. The constructor stores the values and the getters return
 * them. equals, hashCode and toString are all built from the same seven fields, so two instances
 * with equal fields behave as the same key in a hash map.
 */
package app.dispatch;

import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageReaderProxyProvider;
import androidx.camera.core.imagecapture.CaptureNode;
import androidx.camera.core.imagecapture.ProcessingRequest;
import androidx.camera.core.processing.Edge;

import android.util.Size;

import androidx.annotation.NonNull;

public final class InputConfig extends CaptureNode.In {
    public final int inputFormat;
    public final Edge<ImageCaptureException> errorEdge;
    public final int outputFormat;
    public final Edge<ProcessingRequest> requestEdge;
    public final Size size;
    public final boolean virtualCamera;
    /**
     * The only field that may be null; equals and hashCode handle the null case explicitly.
     */
    public final ImageReaderProxyProvider imageReaderProxyProvider;

    public InputConfig(Size size, int inputFormat, int outputFormat, boolean virtualCamera, ImageReaderProxyProvider imageReaderProxyProvider, Edge<ProcessingRequest> requestEdge, Edge<ImageCaptureException> errorEdge) {
        // Only size is null-checked here. requestEdge and errorEdge are dereferenced in equals and
        // hashCode, so they are expected to be non-null as well.
        if (size == null) {
            throw new NullPointerException("Null size");
        }
        this.size = size;
        this.inputFormat = inputFormat;
        this.outputFormat = outputFormat;
        this.virtualCamera = virtualCamera;
        this.imageReaderProxyProvider = imageReaderProxyProvider;
        this.requestEdge = requestEdge;
        this.errorEdge = errorEdge;
    }

    @Override
    @NonNull
    public final Edge<ImageCaptureException> getErrorEdge() {
        return this.errorEdge;
    }

    @Override
    public final ImageReaderProxyProvider getImageReaderProxyProvider() {
        return this.imageReaderProxyProvider;
    }

    @Override
    public final int getInputFormat() {
        return this.inputFormat;
    }

    @Override
    public final int getOutputFormat() {
        return this.outputFormat;
    }

    @Override
    @NonNull
    public final Edge<ProcessingRequest> getRequestEdge() {
        return this.requestEdge;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof CaptureNode.In) {
            CaptureNode.In input = (CaptureNode.In) obj;
            // Compares through the accessors against any CaptureNode.In, so other
            // implementations with equal values match. Cheap primitive and size checks run before
            // the object comparisons.
            if (this.size.equals(input.getSize()) && this.inputFormat == input.getInputFormat() && this.outputFormat == input.getOutputFormat() && this.virtualCamera == input.isVirtualCamera()) {
                ImageReaderProxyProvider imageReaderProxyProvider = this.imageReaderProxyProvider;
                // Null providers match only each other; otherwise the provider's own equals
                // decides.
                if (imageReaderProxyProvider == null ? input.getImageReaderProxyProvider() == null : imageReaderProxyProvider.equals(input.getImageReaderProxyProvider())) {
                    if (this.requestEdge.equals(input.getRequestEdge()) && this.errorEdge.equals(input.getErrorEdge())) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public final Size getSize() {
        return this.size;
    }

    @Override
    public final boolean isVirtualCamera() {
        return this.virtualCamera;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in as h = (h ^ field) * 1000003, with booleans counted as 1231 for
        // true and 1237 for false. For example, with inputFormat 3 the running value is XORed with
        // 3 before the next multiplication. Int overflow wraps, which is harmless for hashing.
        int hashCode = ((((((((this.size.hashCode() ^ 1000003) * 1000003) ^ this.inputFormat) * 1000003) ^ this.outputFormat) * 1000003) ^ (this.virtualCamera ? 1231 : 1237)) * 1000003);
        ImageReaderProxyProvider imageReaderProxyProvider = this.imageReaderProxyProvider;
        // A null provider contributes 0. The edges are folded in last, with no multiplication
        // after errorEdge.
        return ((((hashCode ^ (imageReaderProxyProvider == null ? 0 : imageReaderProxyProvider.hashCode())) * 1000003) ^ this.requestEdge.hashCode()) * 1000003) ^ this.errorEdge.hashCode();
    }

    @Override
    public final String toString() {
        // Lists every field in the order the constructor takes them.
        return "In{size=" + this.size + ", inputFormat=" + this.inputFormat + ", outputFormat=" + this.outputFormat + ", virtualCamera=" + this.virtualCamera + ", imageReaderProxyProvider=" + this.imageReaderProxyProvider + ", requestEdge=" + this.requestEdge + ", errorEdge=" + this.errorEdge + "}";
    }
}
