package errors

/** An error handed to an [ErrorSink]: its message and, when there is one, its cause. */
class ErrorWrapper(message: String?, cause: Throwable?) : Exception(message, cause)
