package app.providers;

import app.provision.ProvidedValue;
import app.resource.Resource;

/** Holds the provider of a component's resource. */
public class ProviderHolder {
    public final ProvidedValue<Resource> providedValue;

    public ProviderHolder(ProvidedValue<Resource> providedValue) {
        this.providedValue = providedValue;
    }
}
