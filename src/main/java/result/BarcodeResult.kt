package result

/** Hands out the value that it provides (WidgetDataDao's provider role). */
interface BarcodeResult {
    fun get(): Any
}
