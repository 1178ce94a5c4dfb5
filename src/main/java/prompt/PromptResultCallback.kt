package prompt

/** What a page's JavaScript prompt waits on: the text Dart answers with, or the failure. */
fun interface PromptResultCallback {
    fun invoke(result: Result<String?>)
}
