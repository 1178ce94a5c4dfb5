package io.flutter.plugins.camerax;

import androidx.camera.video.FallbackStrategy;
import androidx.camera.video.Quality;
import androidx.camera.video.QualitySelector;

import java.util.ArrayList;
import java.util.List;

/** QualitySelectorHostApi: create makes a quality selector for Dart (app/bridge4/MessageDispatcher 26). */
public class QualitySelectorHostApiImpl {
    /** Dart's VideoQuality, by index. */
    private static final Quality[] QUALITIES = {Quality.SD, Quality.HD, Quality.FHD, Quality.UHD, Quality.LOWEST, Quality.HIGHEST};

    public final InstanceManager instanceManager;

    public QualitySelectorHostApiImpl(InstanceManager instanceManager) {
        this.instanceManager = instanceManager;
    }

    /**
     * create: the selector of the qualities (each a VideoQuality index) in Dart's order, falling back
     * as the strategy under fallbackStrategyIdentifier says (none when it is null), under Dart's identifier.
     */
    public void create(Long identifier, Long fallbackStrategyIdentifier, List<?> videoQualities) {
        List<Quality> qualities = new ArrayList<>();
        for (Object quality : videoQualities) qualities.add(QUALITIES[((Number) quality).intValue()]);
        FallbackStrategy fallback = fallbackStrategyIdentifier == null ? null : (FallbackStrategy) instanceManager.getInstance(fallbackStrategyIdentifier);
        instanceManager.addDartCreatedInstance(identifier, QualitySelector.fromOrderedList(qualities, fallback));
    }
}
