package io.flutter.plugins.camerax;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;

/** Creates the CameraX objects that the host APIs hand out. */
public class CameraXProxy {
    public CameraSelector.Builder a() {
        return new CameraSelector.Builder();
    }

    public Preview.Builder b() {
        return new Preview.Builder();
    }

    public ImageAnalysis.Builder c() {
        return new ImageAnalysis.Builder();
    }
}
