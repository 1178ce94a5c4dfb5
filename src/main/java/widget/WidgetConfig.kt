package widget

/** The settings that a WidgetRepository is built with. */
interface WidgetConfig
