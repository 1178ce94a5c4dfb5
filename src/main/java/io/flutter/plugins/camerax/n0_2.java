package io.flutter.plugins.camerax;

import androidx.camera.video.Recording;

import java.util.Objects;

/** RecordingHostApi: close, pause, resume and stop a recording. */
public class n0_2 {
    public final X_2 b;

    public n0_2(X_2 instanceManager) {
        this.b = instanceManager;
    }

    /** The recording under an identifier; an unknown one throws. */
    public Recording a(Long identifier) {
        return (Recording) Objects.requireNonNull(b.f(identifier));
    }

    /** pause: the recording under an identifier pauses (app/bridge4/MessageDispatcher 27). */
    public void b(Long identifier) {
        a(identifier).pause();
    }
}
