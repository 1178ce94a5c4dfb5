/*
 * Builds a CameraX ResolutionSelector from parts Dart has already registered in the
 * InstanceManager, and stores it under Dart's identifier. create looks up each part that has a
 * non-null identifier, sets it on one builder, then registers the built selector. A part that is
 * left out keeps the builder's default.
 */
package io.flutter.plugins.camerax;

import androidx.camera.core.resolutionselector.AspectRatioStrategy;
import androidx.camera.core.resolutionselector.ResolutionFilter;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import androidx.camera.core.resolutionselector.ResolutionStrategy;

/** ResolutionSelectorHostApi. */
public class ResolutionSelectorHostApiImpl {
    public final InstanceManager instanceManager;

    public ResolutionSelectorHostApiImpl(InstanceManager instanceManager) {
        this.instanceManager = instanceManager;
    }

    /** create: a selector from the strategies and filter that Dart made before; a null identifier leaves that part out. */
    public void create(Long identifier, Long resolutionStrategyIdentifier, Long resolutionFilterIdentifier, Long aspectRatioStrategyIdentifier) {
        ResolutionSelector.Builder builder = new ResolutionSelector.Builder();
        if (resolutionStrategyIdentifier != null) {
            // requireNonNull turns an identifier with no stored instance into a
            // NullPointerException before the cast. An instance of another type fails the cast
            // instead.
            builder.setResolutionStrategy((ResolutionStrategy) java.util.Objects.requireNonNull(instanceManager.getInstance(resolutionStrategyIdentifier)));
        }
        if (resolutionFilterIdentifier != null) {
            builder.setResolutionFilter((ResolutionFilter) java.util.Objects.requireNonNull(instanceManager.getInstance(resolutionFilterIdentifier)));
        }
        if (aspectRatioStrategyIdentifier != null) {
            builder.setAspectRatioStrategy((AspectRatioStrategy) java.util.Objects.requireNonNull(instanceManager.getInstance(aspectRatioStrategyIdentifier)));
        }
        instanceManager.addDartCreatedInstance(identifier, builder.build());
    }
}
