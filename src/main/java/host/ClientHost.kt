package host

/** The client that a WidgetRepository works for. */
interface ClientHost
