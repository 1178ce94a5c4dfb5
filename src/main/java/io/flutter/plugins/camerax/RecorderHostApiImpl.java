package io.flutter.plugins.camerax;

import android.content.Context;

import androidx.camera.video.FileOutputOptions;
import androidx.camera.video.PendingRecording;
import androidx.camera.video.Recorder;

import java.io.File;
import java.util.Objects;

/** RecorderHostApi: creates a recorder and prepares its recordings. */
public class RecorderHostApiImpl implements GeneratedCameraXLibrary.RecorderHostApi {
    public final InstanceManager a;
    public Context c;

    public RecorderHostApiImpl(InstanceManager instanceManager, Context context) {
        this.a = instanceManager;
        this.c = context;
    }

    /** create: aspect ratio and bit rate are set when given; the quality selector is not used. */
    @Override
    public void a(Long identifier, Long aspectRatio, Long bitRate, Long qualitySelectorId) {
        Recorder.Builder builder = new Recorder.Builder();
        if (aspectRatio != null) builder.setAspectRatio(aspectRatio.intValue());
        if (bitRate != null) builder.setTargetVideoEncodingBitRate(bitRate.intValue());
        a.a(identifier, builder.build());
    }

    /** prepareRecording: the identifier of the pending recording to the file at path. */
    @Override
    public Long b(String path, Long identifier) {
        if (c == null) throw new IllegalStateException("Context must be set to prepare recording.");
        Recorder recorder = (Recorder) Objects.requireNonNull(a.f(identifier));
        PendingRecording pending = recorder.prepareRecording(c, new FileOutputOptions.Builder(new File(path)).build());
        return a.b(pending);
    }
}
