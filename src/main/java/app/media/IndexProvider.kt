package app.media

/** Gives the index (of an item, page or track) that is current now; installation.TaskRunnable kind 17 reads it. */
fun interface IndexProvider {
    fun currentIndex(): Int
}
