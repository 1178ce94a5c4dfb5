/*
 * Builds CameraSelector instances under identifiers Dart chooses, and filters registered camera
 * infos through them. Both calls share one instance manager, so filter needs the selector and
 * every camera info in the list to have been added first.
 */
package io.flutter.plugins.camerax;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** CameraSelectorHostApi. */
public class CameraSelectorHostApiImpl {
    public final InstanceManager instanceManager;

    public CameraSelectorHostApiImpl(InstanceManager instanceManager) {
        this.instanceManager = instanceManager;
    }

    /** create: a selector for the given lens facing, any camera when it is null. */
    public void create(Long identifier, Long lensFacing) {
        CameraSelector.Builder builder = new CameraSelector.Builder();
        // requireLensFacing takes an int, so the Long from Dart is narrowed before it is set.
        if (lensFacing != null) builder.requireLensFacing(lensFacing.intValue());
        instanceManager.addDartCreatedInstance(identifier, builder.build());
    }

    /** filter: the identifiers of the given cameras that the selector keeps. */
    public List<Long> filter(Long identifier, List<?> cameraInfoIds) {
        CameraSelector selector = (CameraSelector) Objects.requireNonNull(instanceManager.getInstance(identifier));
        List<CameraInfo> cameraInfos = new ArrayList<>();
        for (Object id : cameraInfoIds) {
            // Ids arrive as generic Numbers, so each is read through Number rather than cast to
            // Long, and an unknown id throws before the selector is applied.
            cameraInfos.add((CameraInfo) Objects.requireNonNull(instanceManager.getInstance(((Number) id).longValue())));
        }
        List<Long> kept = new ArrayList<>();
        for (CameraInfo cameraInfo : selector.filter(cameraInfos)) {
            // Each kept info is mapped back through the instance manager to an identifier Dart can
            // use.
            kept.add(instanceManager.getIdentifierForStrongReference(cameraInfo));
        }
        return kept;
    }
}
