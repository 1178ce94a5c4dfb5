package webview

import java.util.IdentityHashMap

/**
 * The webview plugin's instance manager: the Android objects that Dart refers to by identifier.
 * Dart-created instances bring their identifier; host-created ones get one from 65536 up the first
 * time they are sent.
 */
class InstanceManager {
    @JvmField val instances = HashMap<Long, Any>()
    private val identifiers = IdentityHashMap<Any, Long>()
    private var nextIdentifier = 65536L
    private var stopped = false

    fun checkState() {
        check(!stopped) { "The instance manager has been stopped." }
    }

    fun addInstance(identifier: Long, instance: Any) {
        checkState()
        instances[identifier] = instance
        identifiers[instance] = identifier
    }

    /** Adds an instance that Dart created under its identifier; an identifier in use is refused. */
    fun addDartCreatedInstance(identifier: Long, instance: Any) {
        require(!instances.containsKey(identifier)) { "Identifier has already been added: $identifier" }
        addInstance(identifier, instance)
    }

    fun getInstance(identifier: Long): Any? {
        checkState()
        return instances[identifier]
    }

    /** The instance's identifier, or null when Dart does not know it (or it was removed). */
    fun getIdentifier(instance: Any): Long? {
        val identifier = identifiers[instance] ?: return null
        return if (instances[identifier] === instance) identifier else null
    }

    fun addHostCreatedInstance(instance: Any): Long {
        getIdentifier(instance)?.let { return it }
        while (instances.containsKey(nextIdentifier)) nextIdentifier++
        val identifier = nextIdentifier++
        addInstance(identifier, instance)
        return identifier
    }

    fun remove(identifier: Long): Any? {
        val instance = instances.remove(identifier) ?: return null
        identifiers.remove(instance)
        return instance
    }

    fun stop() {
        stopped = true
        instances.clear()
        identifiers.clear()
    }
}
