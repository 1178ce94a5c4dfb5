package co.belrabex.hyperkyc.ui.form

/**
 * Items with matching hash codes count as the same even when unequal.
 */
private object HashCodeComparator : (o: Any, n: Any) -> Boolean {
    override fun invoke(o: Any, n: Any): Boolean {
        return o.hashCode() == n.hashCode()
    }
}
