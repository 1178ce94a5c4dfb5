package errors

/** Takes an error, with its message and cause, that a task hands on (DispatchTask kind 2). */
fun interface ErrorSink {
    fun deliver(error: ErrorWrapper)
}
