package io.flutter.plugins.camerax;

import androidx.camera.video.Recording;

import java.util.Objects;

/** RecordingHostApi: close, pause, resume and stop a recording. */
public class RecordingHostApiImpl {
    public final InstanceManager instanceManager;

    public RecordingHostApiImpl(InstanceManager instanceManager) {
        this.instanceManager = instanceManager;
    }

    /** The recording under an identifier; an unknown one throws. */
    public Recording getRecording(Long identifier) {
        return (Recording) Objects.requireNonNull(instanceManager.getInstance(identifier));
    }

    /** pause: the recording under an identifier pauses (app/bridge4/MessageDispatcher 27). */
    public void pause(Long identifier) {
        getRecording(identifier).pause();
    }
}
