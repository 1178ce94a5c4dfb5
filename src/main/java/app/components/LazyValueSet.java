package app.components;

import app.inject.ProvidedValue;

import java.util.HashSet;
import java.util.Set;

/** A set of values from providers: providers are queued until the set is first read, then fetched. */
public class LazyValueSet {
    public Set<Object> values;
    public final Set<ProvidedValue> pendingProviders = new HashSet<>();

    public synchronized Set<Object> get() {
        if (values == null) {
            values = new HashSet<>();
            for (ProvidedValue provider : pendingProviders) {
                values.add(provider.get());
            }
            pendingProviders.clear();
        }
        return values;
    }
}
