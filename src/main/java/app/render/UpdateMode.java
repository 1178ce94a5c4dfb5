package app.render;

/**
 * How an animated drawable takes a step of its animation: ENABLED only redraws it; any other mode
 * moves its root layer to the animator's progress.
 */
public enum UpdateMode {
    AUTOMATIC,
    ENABLED,
    DISABLED
}
