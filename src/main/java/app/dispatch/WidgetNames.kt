// Names the merged classes use for members of the SDK's widget view: each hands on to the real member.
package app.dispatch

import app.campaign.PlotlineWidgetView

internal var PlotlineWidgetView.contentView get() = targetView; set(value) { targetView = value }
internal val PlotlineWidgetView.resizeListener get() = widgetListener
internal val PlotlineWidgetView.expectedId get() = elementId
