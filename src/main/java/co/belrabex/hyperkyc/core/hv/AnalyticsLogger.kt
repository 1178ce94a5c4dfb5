package co.belrabex.hyperkyc.core.hv

import co.belrabex.hyperlogger.HyperLogger

/** Records the SDK's analytics events (name and properties) and writes each one to the log. */
object AnalyticsLogger {
    val events = mutableListOf<Pair<String, Map<String, Any>>>()

    fun logAppBackgroundEvent(data: Map<String, Any>) = logEvent("appBackground", data)

    fun logAppForegroundEvent(data: Map<String, Any>) = logEvent("appForeground", data)

    private fun logEvent(name: String, data: Map<String, Any>) {
        synchronized(events) { events.add(name to data) }
        HyperLogger.getInstance().log(HyperLogger.Level.INFO, "AnalyticsLogger - $name $data")
    }
}
