// Names the merged classes use for the SDK's widget view, its click actions and size report: each points at the real class.
package widget

typealias WidgetContainer = app.campaign.PlotlineWidgetView
typealias WidgetListener = app.campaign.ActionClickListener
typealias LayoutListener = app.campaign.WidgetResizeListener
