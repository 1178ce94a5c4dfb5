/*
 * Wraps a video output that Dart registered in a CameraX VideoCapture use case, registers that as
 * a host-created instance and returns the new identifier to Dart.
 */
package io.flutter.plugins.camerax;

import androidx.camera.video.VideoCapture;
import androidx.camera.video.VideoOutput;

import java.util.Objects;

/** VideoCaptureHostApi. */
public class VideoCaptureHostApiImpl implements GeneratedCameraXLibrary.VideoCaptureHostApi {
    public final InstanceManager instanceManager;

    public VideoCaptureHostApiImpl(InstanceManager instanceManager) {
        this.instanceManager = instanceManager;
    }

    /** withOutput: the identifier of a new video capture for the output (a recorder). */
    @Override
    public Long withOutput(Long videoOutputId) {
        // An unknown output identifier fails here with NullPointerException before any capture is
        // built.
        VideoOutput output = (VideoOutput) Objects.requireNonNull(instanceManager.getInstance(videoOutputId));
        return instanceManager.addHostCreatedInstance(VideoCapture.withOutput(output));
    }
}
