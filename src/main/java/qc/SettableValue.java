package qc;

/** A value that is set later and read from value; set sets it (camerax CallbackDispatcher sets it to false). */
public class SettableValue<T> {
    public volatile T value;

    public void set(T value) {
        this.value = value;
    }
}
