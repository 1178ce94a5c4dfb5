package io.flutter.plugins.camerax;

import androidx.camera.core.Preview;
import androidx.camera.core.impl.ImageOutputConfig;

import java.util.Objects;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.view.TextureRegistry;

/** PreviewHostApi: creates previews; their surface provider draws into a Flutter texture. */
public class PreviewHostApiImpl {
    public final BinaryMessenger binaryMessenger;
    public final InstanceManager instanceManager;
    public final TextureRegistry textureRegistry;
    public TextureRegistry.SurfaceProducer surfaceProducer;

    public PreviewHostApiImpl(BinaryMessenger messenger, InstanceManager instanceManager, TextureRegistry textureRegistry) {
        this.binaryMessenger = messenger;
        this.instanceManager = instanceManager;
        this.textureRegistry = textureRegistry;
    }

    /** create: with the target rotation when given; the resolution selector is not used. */
    public void create(Long identifier, Long rotation, Long resolutionSelectorId) {
        Preview preview = new Preview.Builder().build();
        if (rotation != null) preview.setTargetRotationInternal(rotation.intValue());
        instanceManager.addDartCreatedInstance(identifier, preview);
    }

    /** getResolutionInfo: the size of the surface that the preview draws into. */
    public GeneratedCameraXLibrary.ResolutionInfo getResolutionInfo(Long identifier) {
        Objects.requireNonNull(instanceManager.getInstance(identifier));
        GeneratedCameraXLibrary.ResolutionInfo info = new GeneratedCameraXLibrary.ResolutionInfo();
        info.width = (long) surfaceProducer.getWidth();
        info.height = (long) surfaceProducer.getHeight();
        return info;
    }
}
