package qc;

/** A value that is set later and read from a; c sets it (camerax CallbackDispatcher sets it to false). */
public class i_2<T> {
    public volatile T a;

    public void c(T value) {
        a = value;
    }
}
