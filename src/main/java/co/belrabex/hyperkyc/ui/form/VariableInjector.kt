package co.belrabex.hyperkyc.ui.form

private class VariableInjector(
    private val fragment: FormFragment,
) : (metadata: String) -> String {
    override fun invoke(metadata: String): String {
        // Runs in the fragment's scope because stringInjectFromVariables needs it as receiver.
        return with(fragment) { metadata.stringInjectFromVariables() }
    }
}
