/*
 * Forwards foreground-event data to AnalyticsLogger; a null map is dropped without logging.
 */
package co.belrabex.hyperkyc.webCore.ui

import co.belrabex.hyperkyc.core.hv.AnalyticsLogger

internal object AppForegroundCallback : (Map<String, Any>?) -> Unit {
    override fun invoke(data: Map<String, Any>?) {
        data?.run { AnalyticsLogger.logAppForegroundEvent(this) }
    }
}
