/*
 * Turns an image that Dart holds by identifier into the identifiers of its planes, reusing a
 * plane's identifier when the instance manager already has it and adding the plane otherwise.
 */
package io.flutter.plugins.camerax;

import androidx.camera.core.ImageProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** ImageProxyHostApi: an analyzed image's planes. */
public class ImageProxyHostApiImpl {
    public final InstanceManager instanceManager;

    public ImageProxyHostApiImpl(InstanceManager instanceManager) {
        this.instanceManager = instanceManager;
    }

    /** getPlanes: their identifiers. */
    public List<Long> getPlanes(Long identifier) {
        // An identifier the manager does not hold makes requireNonNull throw here, before any
        // plane is read.
        ImageProxy image = (ImageProxy) Objects.requireNonNull(instanceManager.getInstance(identifier));
        List<Long> identifiers = new ArrayList<>();
        for (ImageProxy.PlaneProxy plane : image.getPlanes()) {
            Long known = instanceManager.getIdentifierForStrongReference(plane);
            // Looking the plane up first keeps it under one identifier across calls, since
            // addHostCreatedInstance throws for an instance already added.
            identifiers.add(known != null ? known : instanceManager.addHostCreatedInstance(plane));
        }
        return identifiers;
    }
}
