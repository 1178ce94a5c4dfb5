/*
 * Serves Dart's calls on a ProcessCameraProvider held by identifier: listing camera infos, binding
 * and unbinding use cases, and asking whether one is bound. Each argument object is resolved
 * through the shared instance manager. Objects that the provider returns get identifiers, and an
 * existing identifier is reused when the same object was seen before. bindToLifecycle needs
 * lifecycleOwner set beforehand.
 */
package io.flutter.plugins.camerax;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** ProcessCameraProviderHostApi: available cameras, binding, unbinding. */
public class ProcessCameraProviderHostApiImpl implements GeneratedCameraXLibrary.ProcessCameraProviderHostApi {
    public final InstanceManager instanceManager;
    public Context context;
    /**
     * Set before any bind; bindToLifecycle throws IllegalStateException while it is null.
     */
    public LifecycleOwner lifecycleOwner;

    public ProcessCameraProviderHostApiImpl(InstanceManager instanceManager, Context context) {
        this.instanceManager = instanceManager;
        this.context = context;
    }

    /** bindToLifecycle: the identifier of the camera that the use cases are bound to. */
    @Override
    public Long bindToLifecycle(Long identifier, Long cameraSelectorIdentifier, List useCaseIds) {
        if (lifecycleOwner == null) throw new IllegalStateException("LifecycleOwner must be set to get ProcessCameraProvider instance.");
        ProcessCameraProvider provider = (ProcessCameraProvider) Objects.requireNonNull(instanceManager.getInstance(identifier));
        CameraSelector selector = (CameraSelector) Objects.requireNonNull(instanceManager.getInstance(cameraSelectorIdentifier));
        // CameraX ties the bound use cases to the owner's lifecycle, so the camera opens and
        // closes with it.
        Camera camera = provider.bindToLifecycle(lifecycleOwner, selector, useCases(useCaseIds));
        Long known = instanceManager.getIdentifierForStrongReference(camera);
        // If the returned Camera is already known, its identifier is reused, because adding it
        // again would throw.
        return known != null ? known : instanceManager.addHostCreatedInstance(camera);
    }

    /** getAvailableCameraInfos: their identifiers, each added if it is new. */
    @Override
    public List<Long> getAvailableCameraInfos(Long identifier) {
        ProcessCameraProvider provider = (ProcessCameraProvider) Objects.requireNonNull(instanceManager.getInstance(identifier));
        List<Long> identifiers = new ArrayList<>();
        for (CameraInfo info : provider.getAvailableCameraInfos()) {
            Long known = instanceManager.getIdentifierForStrongReference(info);
            // The same CameraInfo objects returned on a later call keep the identifiers they were
            // given the first time.
            identifiers.add(known != null ? known : instanceManager.addHostCreatedInstance(info));
        }
        return identifiers;
    }

    /** isBound. */
    @Override
    public Boolean isBound(Long identifier, Long useCaseIdentifier) {
        ProcessCameraProvider provider = (ProcessCameraProvider) Objects.requireNonNull(instanceManager.getInstance(identifier));
        // Both identifiers must be known; an unknown one makes requireNonNull throw.
        return provider.isBound((UseCase) Objects.requireNonNull(instanceManager.getInstance(useCaseIdentifier)));
    }

    /** unbind. */
    public void unbind(Long identifier, List useCaseIds) {
        ProcessCameraProvider provider = (ProcessCameraProvider) Objects.requireNonNull(instanceManager.getInstance(identifier));
        provider.unbind(useCases(useCaseIds));
    }

    /**
     * Builds an array in Dart's order from the identifiers. For example, [3, 65537] gives two use
     * cases. Each identifier is read as a Number because the codec may deliver Integer or Long. An
     * unknown identifier throws, and an empty list gives an empty array.
     */
    private UseCase[] useCases(List useCaseIds) {
        UseCase[] useCases = new UseCase[useCaseIds.size()];
        for (int i = 0; i < useCases.length; i++) {
            useCases[i] = (UseCase) Objects.requireNonNull(instanceManager.getInstance(((Number) useCaseIds.get(i)).longValue()));
        }
        return useCases;
    }
}
