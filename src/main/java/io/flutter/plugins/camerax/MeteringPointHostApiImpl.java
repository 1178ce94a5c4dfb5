package io.flutter.plugins.camerax;

import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.SurfaceOrientedMeteringPointFactory;

/** MeteringPointHostApi: metering points in normalized coordinates. */
public class MeteringPointHostApiImpl implements GeneratedCameraXLibrary.MeteringPointHostApi {
    public final InstanceManager instanceManager;
    public final MeteringPointProxy proxy = new MeteringPointProxy();

    public MeteringPointHostApiImpl(InstanceManager instanceManager) {
        this.instanceManager = instanceManager;
    }

    /** create: the size is the default one when not given; the camera info is not needed. */
    @Override
    public void create(Long identifier, Double x, Double y, Double size, Long cameraInfoId) {
        instanceManager.addDartCreatedInstance(identifier, proxy.createPoint(x, y, size));
    }

    /** Makes metering points on a 1x1 surface. */
    public static final class MeteringPointProxy {
        public MeteringPoint createPoint(Double x, Double y, Double size) {
            MeteringPointFactory factory = new SurfaceOrientedMeteringPointFactory(1f, 1f);
            return size == null ? factory.createPoint(x.floatValue(), y.floatValue()) : factory.createPoint(x.floatValue(), y.floatValue(), size.floatValue());
        }
    }
}
