package camera

/** Holds a configuration that is brought up to date with its settings' current value (MultiCaseRunnable kind 23). */
open class ConfigHolder(@JvmField val settings: Settings, private val onUpdate: (Any?) -> Unit) {
    @JvmField var config: Any? = null

    fun update(config: Any?) {
        this.config = config
        onUpdate(config)
    }

    /** The settings' value as last set. */
    class Settings {
        @Volatile @JvmField var current: Any? = null
    }
}
