/*
 * Makes a CameraX ResolutionStrategy for Dart and registers it under Dart's identifier. The
 * strategy is either the library's shared highest-available constant, or one bounded by a size
 * with a fallback rule.
 */
package io.flutter.plugins.camerax;

import android.util.Size;

import androidx.camera.core.resolutionselector.ResolutionStrategy;

/** ResolutionStrategyHostApi. */
public class ResolutionStrategyHostApiImpl {
    public final InstanceManager instanceManager;

    public ResolutionStrategyHostApiImpl(InstanceManager instanceManager) {
        this.instanceManager = instanceManager;
    }

    /** create: the highest available one when neither size nor rule is given. */
    public void create(Long identifier, GeneratedCameraXLibrary.ResolutionInfo boundSize, Long fallbackRule) {
        ResolutionStrategy strategy;
        if (boundSize == null && fallbackRule == null) {
            strategy = ResolutionStrategy.HIGHEST_AVAILABLE_STRATEGY;
        } else {
            if (boundSize == null) throw new IllegalArgumentException("A bound size must be specified if a non-null fallback rule is specified to create a valid ResolutionStrategy.");
            // ResolutionInfo holds Long dimensions, which intValue narrows: a bound of 1920 by
            // 1080 becomes new Size(1920, 1080), passed with the rule as an int.
            strategy = new ResolutionStrategy(new Size(boundSize.width.intValue(), boundSize.height.intValue()), fallbackRule.intValue());
        }
        instanceManager.addDartCreatedInstance(identifier, strategy);
    }
}
