package io.flutter.plugins.camerax;

import androidx.camera.video.VideoCapture;
import androidx.camera.video.VideoOutput;

import java.util.Objects;

/** VideoCaptureHostApi. */
public class VideoCaptureHostApiImpl implements GeneratedCameraXLibrary.VideoCaptureHostApi {
    public final InstanceManager b;

    public VideoCaptureHostApiImpl(InstanceManager instanceManager) {
        this.b = instanceManager;
    }

    /** withOutput: the identifier of a new video capture for the output (a recorder). */
    @Override
    public Long a(Long videoOutputId) {
        VideoOutput output = (VideoOutput) Objects.requireNonNull(b.f(videoOutputId));
        return b.b(VideoCapture.withOutput(output));
    }
}
