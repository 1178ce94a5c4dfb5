package holder

/** Holds the application context for the providers that need it. */
class ContextHolder(@JvmField val context: Any?)
