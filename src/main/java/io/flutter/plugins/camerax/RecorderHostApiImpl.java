package io.flutter.plugins.camerax;

import android.content.Context;

import androidx.camera.video.FileOutputOptions;
import androidx.camera.video.PendingRecording;
import androidx.camera.video.Recorder;

import java.io.File;
import java.util.Objects;

/** RecorderHostApi: creates a recorder and prepares its recordings. */
public class RecorderHostApiImpl implements GeneratedCameraXLibrary.RecorderHostApi {
    public final InstanceManager instanceManager;
    public Context context;

    public RecorderHostApiImpl(InstanceManager instanceManager, Context context) {
        this.instanceManager = instanceManager;
        this.context = context;
    }

    /** create: aspect ratio and bit rate are set when given; the quality selector is not used. */
    @Override
    public void create(Long identifier, Long aspectRatio, Long bitRate, Long qualitySelectorId) {
        Recorder.Builder builder = new Recorder.Builder();
        if (aspectRatio != null) builder.setAspectRatio(aspectRatio.intValue());
        if (bitRate != null) builder.setTargetVideoEncodingBitRate(bitRate.intValue());
        instanceManager.addDartCreatedInstance(identifier, builder.build());
    }

    /** prepareRecording: the identifier of the pending recording to the file at path. */
    @Override
    public Long prepareRecording(String path, Long identifier) {
        if (context == null) throw new IllegalStateException("Context must be set to prepare recording.");
        Recorder recorder = (Recorder) Objects.requireNonNull(instanceManager.getInstance(identifier));
        PendingRecording pending = recorder.prepareRecording(context, new FileOutputOptions.Builder(new File(path)).build());
        return instanceManager.addHostCreatedInstance(pending);
    }
}
