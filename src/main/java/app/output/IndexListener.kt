package app.output

/** Told the current index that an IndexProvider gives (installation.TaskRunnable kind 17 hands it on). */
fun interface IndexListener {
    fun onIndex(index: Int)
}
