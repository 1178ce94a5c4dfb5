package checks

/** Provides a value on demand (WidgetDataDao's provider role). */
interface Preconditions {
    fun get(): Any?
}
