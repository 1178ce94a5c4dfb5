package app.contextutil;

/** Holds the application context for the components that need it. */
public class ContextHolder {
    public final Object context;

    public ContextHolder(Object context) {
        this.context = context;
    }
}
