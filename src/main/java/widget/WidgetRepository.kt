package widget

import android.content.Context
import host.ClientHost

/** What WidgetDataDao's provider role builds from its three providers. */
class WidgetRepository(
    @JvmField val context: Context,
    @JvmField val clientHost: ClientHost,
    @JvmField val widgetConfig: WidgetConfig
)
