// Names the merged classes use for the SDK's template view builder: each points at the real class.
package widgets

typealias WidgetFactory = app.player2.TemplateViewBuilder
