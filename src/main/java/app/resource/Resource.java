package app.resource;

/** A resource a component provides: its name and the value. */
public class Resource {
    public final String name;
    public final Object value;

    public Resource(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
