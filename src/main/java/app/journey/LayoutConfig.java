package app.journey;

/** The layout settings a resizable frame keeps. */
public final class LayoutConfig {
}
