package io.flutter.plugins.camerax;

import androidx.camera.core.resolutionselector.AspectRatioStrategy;
import androidx.camera.core.resolutionselector.ResolutionFilter;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import androidx.camera.core.resolutionselector.ResolutionStrategy;

/** ResolutionSelectorHostApi. */
public class ResolutionSelectorHostApiImpl {
    public final InstanceManager a;

    public ResolutionSelectorHostApiImpl(InstanceManager instanceManager) {
        this.a = instanceManager;
    }

    /** create: a selector from the strategies and filter that Dart made before; a null identifier leaves that part out. */
    public void a(Long identifier, Long resolutionStrategyIdentifier, Long resolutionFilterIdentifier, Long aspectRatioStrategyIdentifier) {
        ResolutionSelector.Builder builder = new ResolutionSelector.Builder();
        if (resolutionStrategyIdentifier != null) {
            builder.setResolutionStrategy((ResolutionStrategy) java.util.Objects.requireNonNull(a.f(resolutionStrategyIdentifier)));
        }
        if (resolutionFilterIdentifier != null) {
            builder.setResolutionFilter((ResolutionFilter) java.util.Objects.requireNonNull(a.f(resolutionFilterIdentifier)));
        }
        if (aspectRatioStrategyIdentifier != null) {
            builder.setAspectRatioStrategy((AspectRatioStrategy) java.util.Objects.requireNonNull(a.f(aspectRatioStrategyIdentifier)));
        }
        a.a(identifier, builder.build());
    }
}
