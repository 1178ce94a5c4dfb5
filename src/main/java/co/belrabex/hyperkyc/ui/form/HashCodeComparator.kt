/*
 * Treats two items as the same when their hash codes match.
 */
package co.belrabex.hyperkyc.ui.form

internal object HashCodeComparator : (Any, Any) -> Boolean {
    override fun invoke(o: Any, n: Any): Boolean {
        return o.hashCode() == n.hashCode()
    }
}
