/*
 * Passes the metadata string through the fragment's stringInjectFromVariables and returns the
 * result.
 */
package co.belrabex.hyperkyc.ui.form

internal class VariableInjector(
    private val fragment: FormFragment,
) : (String) -> String {
    override fun invoke(metadata: String): String {
        return with(fragment) { metadata.stringInjectFromVariables() }
    }
}
