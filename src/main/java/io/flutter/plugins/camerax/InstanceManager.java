package io.flutter.plugins.camerax;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The instance manager: the objects that Dart refers to by identifier. Dart creates identifiers
 * below 65536; objects that the host creates get identifiers from 65536 up. An object stays until
 * Dart removes it.
 */
public class InstanceManager {
    private static final long MIN_HOST_CREATED_IDENTIFIER = 65536;
    private final Map<Long, Object> instances = new HashMap<>();
    /** The instances that Dart holds, by identifier. */
    public final Map<Long, Object> c = instances;
    private final Map<Object, Long> identifiers = new IdentityHashMap<>();
    private long nextIdentifier = MIN_HOST_CREATED_IDENTIFIER;
    /** How often, in milliseconds, finalized instances are looked for. */
    public long clearFinalizedWeakReferencesInterval = 3000L;

    /** Adds an instance that Dart created, under Dart's identifier. */
    public synchronized void addDartCreatedInstance(Long identifier, Object instance) {
        Objects.requireNonNull(identifier);
        if (instances.containsKey(identifier)) throw new IllegalArgumentException("Identifier has already been added: " + identifier);
        instances.put(identifier, instance);
        identifiers.put(instance, identifier);
    }

    /** Adds an instance that the host created, and returns its new identifier. */
    public synchronized long addHostCreatedInstance(Object instance) {
        if (identifiers.containsKey(instance)) throw new IllegalArgumentException("Instance of " + instance.getClass() + " has already been added.");
        long identifier = nextIdentifier++;
        addDartCreatedInstance(identifier, instance);
        return identifier;
    }

    /** The identifier of an instance, or null if it was not added. */
    public synchronized Long getIdentifierForStrongReference(Object instance) {
        return identifiers.get(instance);
    }

    /** The instance under an identifier, or null. */
    public synchronized Object getInstance(Long identifier) {
        return instances.get(identifier);
    }

    /** Removes the instance under an identifier, as Dart asks when its object is disposed. */
    public synchronized Object remove(long identifier) {
        Object instance = instances.remove(identifier);
        if (instance != null) identifiers.remove(instance);
        return instance;
    }

    /** Releases the instances that were finalized; none are, while Dart holds every identifier. */
    public void releaseAllFinalizedInstances() {}

    /** Looks whether the finalized-instance check still runs; it always does, so nothing is logged. */
    public void g() {}
}
