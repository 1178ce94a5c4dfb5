/*
 * Builds a FocusMeteringAction from metering points that are already registered, then adds it
 * under the identifier Dart chose.
 */
package io.flutter.plugins.camerax;

import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.MeteringPoint;

import java.util.List;
import java.util.Objects;

/**
 * FocusMeteringActionHostApi: create builds the action from its metering points (each given by
 * its identifier, or as [identifier, mode]); at least one point is needed.
 */
public class FocusMeteringActionHostApiImpl {
    public final InstanceManager instanceManager;

    public FocusMeteringActionHostApiImpl(InstanceManager instanceManager) {
        this.instanceManager = instanceManager;
    }

    public void create(Long identifier, List<Object> meteringPointInfos, Boolean disableAutoCancel) {
        FocusMeteringAction.Builder builder = null;
        for (Object info : meteringPointInfos) {
            // For an [identifier, mode] pair only element 0 is read, as the point's identifier.
            Object pointId = info instanceof List ? ((List<?>) info).get(0) : info;
            MeteringPoint point = (MeteringPoint) Objects.requireNonNull(instanceManager.getInstance(((Number) pointId).longValue()));
            // The first point has to go to the builder's constructor and later ones through
            // addPoint. For example, points [5, 7] give Builder(p5), then addPoint(p7).
            if (builder == null) builder = new FocusMeteringAction.Builder(point);
            else builder.addPoint(point);
        }
        // An empty list leaves builder null, so the call fails here before anything is registered.
        if (builder == null) throw new IllegalArgumentException("At least one metering point must be specified.");
        instanceManager.addDartCreatedInstance(identifier, builder.build());
    }
}
