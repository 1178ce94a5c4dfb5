package io.flutter.plugins.camerax;

import C.y0_2;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class CameraXHandler implements B_2.q_2 {
    public X_2 instanceManager;
    public Context context;
    @NonNull
    public s_2 cameraXProxy;

    /**
     * The analyzer is cleared under imageAnalysis.o. q() and the INACTIVE state apply only if an
     * analyzer was set. The manager's j becomes 3000 afterwards.
     */
    public final void a(@NonNull Long identifier) {
        Object instance = instanceManager.f(identifier);
        Objects.requireNonNull(instance);
        C.J_2 imageAnalysis = (C.J_2) instance;
        synchronized (imageAnalysis.o) {
            imageAnalysis.n.i(null, null);
            if (imageAnalysis.p != null) {
                imageAnalysis.c = y0_2.c_2.INACTIVE;
                imageAnalysis.q();
            }
            imageAnalysis.p = null;
        }
        instanceManager.j = 3000L;
    }

    public final void b(@NonNull Long identifier, Long targetRotation, Long resolutionSelectorId) {
        androidx.camera.core.impl.n0_2 config = new C.J_2.c_2().a;
        // Rotation and resolution selector go into the config only when given. A selector id that
        // resolves to nothing throws.
        if (targetRotation != null) {
            int rotation = targetRotation.intValue();
            config.O(androidx.camera.core.impl.g0_2.l, rotation);
        }
        X_2 manager = instanceManager;
        if (resolutionSelectorId != null) {
            Q.c_2 resolutionSelector = (Q.c_2) manager.f(resolutionSelectorId);
            Objects.requireNonNull(resolutionSelector);
            config.O(androidx.camera.core.impl.g0_2.s, resolutionSelector);
        }
        androidx.camera.core.impl.b0_2 useCaseConfig = new androidx.camera.core.impl.b0_2(androidx.camera.core.impl.s0_2.K(config));
        androidx.camera.core.impl.f0_2.f(useCaseConfig);
        C.J_2 imageAnalysis = new C.J_2(useCaseConfig);
        manager.a(identifier, imageAnalysis);
    }

    public final void c(@NonNull Long identifier, @NonNull Long analyzerId) {
        // Context is checked first, so a missing context leaves the manager's j unchanged.
        if (context == null) {
            throw new IllegalStateException("Context must be set to set an Analyzer.");
        }
        X_2 manager = instanceManager;
        // j is set to 1000 before h(). a() sets it back to 3000 when the analyzer is cleared.
        manager.j = 1000L;
        manager.h();
        C.J_2 imageAnalysis = (C.J_2) instanceManager.f(identifier);
        Objects.requireNonNull(imageAnalysis);
        Executor executor = androidx.core.content.ContextCompat.getMainExecutor(context);
        C.J_2.a_2 analyzer = (C.J_2.a_2) manager.f(analyzerId);
        Objects.requireNonNull(analyzer);
        imageAnalysis.G(executor, analyzer);
    }
}
