package io.flutter.plugins.camerax;

import android.content.Context;

import androidx.camera.video.PendingRecording;
import androidx.camera.video.Recording;
import androidx.core.content.ContextCompat;

import java.util.Objects;

/** PendingRecordingHostApi: starts a prepared recording. */
public class PendingRecordingHostApiImpl implements GeneratedCameraXLibrary.PendingRecordingHostApi {
    public final InstanceManager b;
    public Context c;

    public PendingRecordingHostApiImpl(InstanceManager instanceManager, Context context) {
        this.b = instanceManager;
        this.c = context;
    }

    /** start: the identifier of the new recording. */
    @Override
    public Long a(Long identifier) {
        if (c == null) throw new IllegalStateException("Context must be set to start recording.");
        PendingRecording pending = (PendingRecording) Objects.requireNonNull(b.f(identifier));
        Recording recording = pending.start(ContextCompat.getMainExecutor(c), event -> {});
        return b.b(recording);
    }
}
