package io.flutter.plugins.camerax;

import androidx.camera.core.ImageProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** ImageProxyHostApi: an analyzed image's planes. */
public class ImageProxyHostApiImpl {
    public final InstanceManager a;

    public ImageProxyHostApiImpl(InstanceManager instanceManager) {
        this.a = instanceManager;
    }

    /** getPlanes: their identifiers. */
    public List<Long> a(Long identifier) {
        ImageProxy image = (ImageProxy) Objects.requireNonNull(a.f(identifier));
        List<Long> identifiers = new ArrayList<>();
        for (ImageProxy.PlaneProxy plane : image.getPlanes()) {
            Long known = a.e(plane);
            identifiers.add(known != null ? known : a.b(plane));
        }
        return identifiers;
    }
}
