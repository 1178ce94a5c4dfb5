package io.flutter.plugins.camerax;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** CameraSelectorHostApi. */
public class q_2 {
    public final X_2 a;

    public q_2(X_2 instanceManager) {
        this.a = instanceManager;
    }

    /** filter: the identifiers of the given cameras that the selector keeps. */
    public List<Long> b(Long identifier, List<?> cameraInfoIds) {
        CameraSelector selector = (CameraSelector) Objects.requireNonNull(a.f(identifier));
        List<CameraInfo> cameraInfos = new ArrayList<>();
        for (Object id : cameraInfoIds) {
            cameraInfos.add((CameraInfo) Objects.requireNonNull(a.f(((Number) id).longValue())));
        }
        List<Long> kept = new ArrayList<>();
        for (CameraInfo cameraInfo : selector.filter(cameraInfos)) {
            kept.add(a.e(cameraInfo));
        }
        return kept;
    }
}
