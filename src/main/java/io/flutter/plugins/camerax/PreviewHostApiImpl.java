package io.flutter.plugins.camerax;

import androidx.camera.core.Preview;
import androidx.camera.core.impl.ImageOutputConfig;

import java.util.Objects;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.view.TextureRegistry;

/** PreviewHostApi: creates previews; their surface provider draws into a Flutter texture. */
public class PreviewHostApiImpl {
    public final BinaryMessenger a;
    public final InstanceManager b;
    public final TextureRegistry c;
    public TextureRegistry.SurfaceProducer d;

    public PreviewHostApiImpl(BinaryMessenger messenger, InstanceManager instanceManager, TextureRegistry textureRegistry) {
        this.a = messenger;
        this.b = instanceManager;
        this.c = textureRegistry;
    }

    /** create: with the target rotation when given; the resolution selector is not used. */
    public void a(Long identifier, Long rotation, Long resolutionSelectorId) {
        Preview preview = new Preview.Builder().build();
        if (rotation != null) preview.setTargetRotationInternal(rotation.intValue());
        b.a(identifier, preview);
    }

    /** getResolutionInfo: the size of the surface that the preview draws into. */
    public GeneratedCameraXLibrary.ResolutionInfo b(Long identifier) {
        Objects.requireNonNull(b.f(identifier));
        GeneratedCameraXLibrary.ResolutionInfo info = new GeneratedCameraXLibrary.ResolutionInfo();
        info.a = (long) d.getWidth();
        info.b = (long) d.getHeight();
        return info;
    }
}
