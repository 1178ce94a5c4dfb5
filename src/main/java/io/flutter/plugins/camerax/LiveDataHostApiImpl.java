package io.flutter.plugins.camerax;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import java.util.Objects;

/** LiveDataHostApi: a live data's current value, and the removal of its observers. */
public class LiveDataHostApiImpl implements GeneratedCameraXLibrary.LiveDataHostApi {
    public final InstanceManager c;
    public LifecycleOwner d;

    public LiveDataHostApiImpl(InstanceManager instanceManager) {
        this.c = instanceManager;
    }

    /** getValue: the identifier of the current value (a camera state or zoom state), or null. */
    @Override
    public Long a(Long identifier, GeneratedCameraXLibrary.LiveDataSupportedTypeData type) {
        Object value = ((LiveData<?>) Objects.requireNonNull(c.f(identifier))).getValue();
        if (value == null) return null;
        Long known = c.e(value);
        return known != null ? known : c.b(value);
    }

    /** removeObservers: those that the plugin added for its lifecycle owner. */
    @Override
    public void b(Long identifier) {
        if (d == null) throw new IllegalStateException("LifecycleOwner must be set to remove LiveData observers.");
        ((LiveData<?>) Objects.requireNonNull(c.f(identifier))).removeObservers(d);
    }
}
