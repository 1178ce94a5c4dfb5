package inject;

/** Gives the component's value when asked. */
public interface ValueProvider<T> {
    T get();
}
