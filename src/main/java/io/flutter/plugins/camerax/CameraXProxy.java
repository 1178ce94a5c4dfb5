/*
 * Hands out a new, unconfigured CameraX builder on each call, one method per kind: selector,
 * preview and image analysis.
 */
package io.flutter.plugins.camerax;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;

/** Creates the CameraX objects that the host APIs hand out. */
public class CameraXProxy {
    public CameraSelector.Builder createCameraSelectorBuilder() {
        return new CameraSelector.Builder();
    }

    public Preview.Builder createPreviewBuilder() {
        return new Preview.Builder();
    }

    public ImageAnalysis.Builder createImageAnalysisBuilder() {
        return new ImageAnalysis.Builder();
    }
}
