package outcome

/** Kotlin's Result made from an error: the failed outcome of a call answered through a channel. */
object Outcomes {
    @JvmStatic
    fun failure(error: Throwable): kotlin.Result<Unit> = kotlin.Result.failure(error)
}
