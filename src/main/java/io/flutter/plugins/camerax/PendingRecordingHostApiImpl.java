/*
 * Starts a pending recording that Dart holds by identifier and returns the resulting Recording
 * under a new host-created identifier. The context must be set first, because its main executor
 * runs the recording's event listener.
 */
package io.flutter.plugins.camerax;

import android.content.Context;

import androidx.camera.video.PendingRecording;
import androidx.camera.video.Recording;
import androidx.core.content.ContextCompat;

import java.util.Objects;

/** PendingRecordingHostApi: starts a prepared recording. */
public class PendingRecordingHostApiImpl implements GeneratedCameraXLibrary.PendingRecordingHostApi {
    public final InstanceManager instanceManager;
    public Context context;

    public PendingRecordingHostApiImpl(InstanceManager instanceManager, Context context) {
        this.instanceManager = instanceManager;
        this.context = context;
    }

    /** start: the identifier of the new recording. */
    @Override
    public Long start(Long identifier) {
        // Checked before the lookup, so a missing context fails with this message rather than
        // later inside start.
        if (context == null) throw new IllegalStateException("Context must be set to start recording.");
        PendingRecording pending = (PendingRecording) Objects.requireNonNull(instanceManager.getInstance(identifier));
        // Recording events go to an empty listener on the main thread, so none of them reach Dart.
        Recording recording = pending.start(ContextCompat.getMainExecutor(context), event -> {});
        return instanceManager.addHostCreatedInstance(recording);
    }
}
