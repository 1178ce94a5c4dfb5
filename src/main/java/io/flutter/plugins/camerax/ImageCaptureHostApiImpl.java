package io.flutter.plugins.camerax;

import android.content.Context;

import androidx.camera.core.ImageCapture;

import java.util.Objects;

/** ImageCaptureHostApi: its takePicture (app.bridge4's MessageDispatcher 23) saves to the cache directory. */
public class ImageCaptureHostApiImpl implements GeneratedCameraXLibrary.ImageCaptureHostApi {
    public final InstanceManager instanceManager;
    public Context context;

    public ImageCaptureHostApiImpl(InstanceManager instanceManager, Context context) {
        this.instanceManager = instanceManager;
        this.context = context;
    }

    /** create: with the target rotation and flash mode when given; the resolution selector is not used. */
    public void create(Long identifier, Long targetRotation, Long flashMode, Long resolutionSelectorId) {
        ImageCapture imageCapture = new ImageCapture();
        if (targetRotation != null) imageCapture.setTargetRotationInternal(targetRotation.intValue());
        if (flashMode != null) imageCapture.setFlashMode(flashMode.intValue());
        instanceManager.addDartCreatedInstance(identifier, imageCapture);
    }

    /** setFlashMode on the image capture under an identifier. */
    public void setFlashMode(Long identifier, Long flashMode) {
        ImageCapture imageCapture = (ImageCapture) Objects.requireNonNull(instanceManager.getInstance(identifier));
        imageCapture.setFlashMode(flashMode.intValue());
    }
}
