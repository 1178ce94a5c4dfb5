package io.flutter.plugins.camerax;

import androidx.camera.video.FallbackStrategy;
import androidx.camera.video.Quality;

/** FallbackStrategyHostApi: makes the strategy a Recorder's quality selector falls back by. */
public class FallbackStrategyHostApiImpl {
    public final InstanceManager instanceManager;

    public FallbackStrategyHostApiImpl(InstanceManager instanceManager) {
        this.instanceManager = instanceManager;
    }

    /** create: the strategy for the quality and rule, added under the identifier. */
    public void create(Long identifier, GeneratedCameraXLibrary.VideoQuality videoQuality, GeneratedCameraXLibrary.VideoResolutionFallbackRule fallbackRule) {
        instanceManager.addDartCreatedInstance(identifier, getFallbackStrategy(videoQuality, fallbackRule));
    }

    /** The strategy for a quality and a fallback rule. */
    FallbackStrategy getFallbackStrategy(GeneratedCameraXLibrary.VideoQuality videoQuality, GeneratedCameraXLibrary.VideoResolutionFallbackRule fallbackRule) {
        Quality quality = getQualityFromVideoQuality(videoQuality);
        switch (fallbackRule) {
            case HIGHER_QUALITY_OR_LOWER_THAN:
                return FallbackStrategy.higherQualityOrLowerThan(quality);
            case HIGHER_QUALITY_THAN:
                return FallbackStrategy.higherQualityThan(quality);
            case LOWER_QUALITY_OR_HIGHER_THAN:
                return FallbackStrategy.lowerQualityOrHigherThan(quality);
            default:
                return FallbackStrategy.lowerQualityThan(quality);
        }
    }

    /** The CameraX quality of a Dart VideoQuality. */
    static Quality getQualityFromVideoQuality(GeneratedCameraXLibrary.VideoQuality videoQuality) {
        switch (videoQuality) {
            case SD:
                return Quality.SD;
            case HD:
                return Quality.HD;
            case FHD:
                return Quality.FHD;
            case UHD:
                return Quality.UHD;
            case LOWEST:
                return Quality.LOWEST;
            default:
                return Quality.HIGHEST;
        }
    }
}
