package app.render;

/** Settings of animated drawables that set none of their own. */
public final class RenderDefaults {
    private RenderDefaults() {}

    /** The update mode of a drawable whose own mode is null. */
    public static volatile UpdateMode updateMode = UpdateMode.AUTOMATIC;
}
