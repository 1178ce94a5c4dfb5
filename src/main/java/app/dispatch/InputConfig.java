package app.dispatch;

import C.U_2;
import C.Z_2;

import android.util.Size;

import androidx.annotation.NonNull;

/**
 * Immutable value holding capture-stage input settings, with value-based equality.
 */
public final class InputConfig extends CaptureStage.Input {
    public final int inputFormat;
    public final P.k_2<U_2> errorEdge;
    public final int outputFormat;
    public final P.k_2<ProcessingInfo> requestEdge;
    public final Size size;
    public final boolean virtualCamera;
    public final Z_2 imageReaderProxyProvider;

    public InputConfig(Size size, int inputFormat, int outputFormat, boolean virtualCamera, Z_2 imageReaderProxyProvider, P.k_2<ProcessingInfo> requestEdge, P.k_2<U_2> errorEdge) {
        // Only size is null-checked. imageReaderProxyProvider may be null and is handled in equals
        // and hashCode. requestEdge and errorEdge are dereferenced there, so a null in either
        // makes those methods throw.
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
    public final P.k_2<U_2> errorEdge() {
        return this.errorEdge;
    }

    @Override
    public final Z_2 imageReaderProxyProvider() {
        return this.imageReaderProxyProvider;
    }

    @Override
    public final int inputFormat() {
        return this.inputFormat;
    }

    @Override
    public final int outputFormat() {
        return this.outputFormat;
    }

    @Override
    @NonNull
    public final P.k_2<ProcessingInfo> requestEdge() {
        return this.requestEdge;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof CaptureStage.Input) {
            CaptureStage.Input input = (CaptureStage.Input) obj;
            // Compares through the accessors against any CaptureStage.Input, so other
            // implementations with equal values match. Cheap primitive and size checks run before
            // the object comparisons.
            if (this.size.equals(input.size()) && this.inputFormat == input.inputFormat() && this.outputFormat == input.outputFormat() && this.virtualCamera == input.virtualCamera()) {
                Z_2 imageReaderProxyProvider = this.imageReaderProxyProvider;
                // A null provider equals only another null provider.
                if (imageReaderProxyProvider == null ? input.imageReaderProxyProvider() == null : imageReaderProxyProvider.equals(input.imageReaderProxyProvider())) {
                    if (this.requestEdge.equals(input.requestEdge()) && this.errorEdge.equals(input.errorEdge())) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public final Size size() {
        return this.size;
    }

    @Override
    public final boolean virtualCamera() {
        return this.virtualCamera;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in with the multiplier 1000003. virtualCamera contributes 1231 or
        // 1237, as Boolean.hashCode does. Every field compared in equals feeds the hash, which
        // keeps the two consistent.
        int hashCode = ((((((((this.size.hashCode() ^ 1000003) * 1000003) ^ this.inputFormat) * 1000003) ^ this.outputFormat) * 1000003) ^ (this.virtualCamera ? 1231 : 1237)) * 1000003);
        Z_2 imageReaderProxyProvider = this.imageReaderProxyProvider;
        // A null provider contributes 0 instead of being dereferenced.
        return ((((hashCode ^ (imageReaderProxyProvider == null ? 0 : imageReaderProxyProvider.hashCode())) * 1000003) ^ this.requestEdge.hashCode()) * 1000003) ^ this.errorEdge.hashCode();
    }

    @Override
    public final String toString() {
        return "In{size=" + this.size + ", inputFormat=" + this.inputFormat + ", outputFormat=" + this.outputFormat + ", virtualCamera=" + this.virtualCamera + ", imageReaderProxyProvider=" + this.imageReaderProxyProvider + ", requestEdge=" + this.requestEdge + ", errorEdge=" + this.errorEdge + "}";
    }
}
