package app.list;

/** One entry of a list, with the value it shows. */
public class ListEntry {
    public final Object value;

    public ListEntry(Object value) {
        this.value = value;
    }
}
