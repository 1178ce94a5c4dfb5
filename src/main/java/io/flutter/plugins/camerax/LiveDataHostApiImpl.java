package io.flutter.plugins.camerax;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import java.util.Objects;

/** LiveDataHostApi: a live data's current value, and the removal of its observers. */
public class LiveDataHostApiImpl implements GeneratedCameraXLibrary.LiveDataHostApi {
    public final InstanceManager instanceManager;
    public LifecycleOwner lifecycleOwner;

    public LiveDataHostApiImpl(InstanceManager instanceManager) {
        this.instanceManager = instanceManager;
    }

    /** getValue: the identifier of the current value (a camera state or zoom state), or null. */
    @Override
    public Long getValue(Long identifier, GeneratedCameraXLibrary.LiveDataSupportedTypeData type) {
        Object value = ((LiveData<?>) Objects.requireNonNull(instanceManager.getInstance(identifier))).getValue();
        if (value == null) return null;
        Long known = instanceManager.getIdentifierForStrongReference(value);
        return known != null ? known : instanceManager.addHostCreatedInstance(value);
    }

    /** removeObservers: those that the plugin added for its lifecycle owner. */
    @Override
    public void removeObservers(Long identifier) {
        if (lifecycleOwner == null) throw new IllegalStateException("LifecycleOwner must be set to remove LiveData observers.");
        ((LiveData<?>) Objects.requireNonNull(instanceManager.getInstance(identifier))).removeObservers(lifecycleOwner);
    }
}
