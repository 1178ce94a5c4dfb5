// Names the merged classes use for the SDK's journey models: each points at the real class.
package model

typealias WidgetData = app.journey.FlowStep
