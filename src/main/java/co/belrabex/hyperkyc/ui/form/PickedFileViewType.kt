package co.belrabex.hyperkyc.ui.form

internal object PickedFileViewType : (Int) -> Int {
    // The first position gets view type 10, every other position 11
    override fun invoke(position: Int): Int {
        // The type depends on position alone, so a file moved to the top changes type.
        return if (position == 0) {
            10
        } else {
            11
        }
    }
}
