package callback

/** Provides a value on demand (WidgetDataDao's provider role). */
interface Callback {
    fun get(): Any?
}
