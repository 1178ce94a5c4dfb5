package app.provision;

/** Provides a value of T when asked. */
public interface ProvidedValue<T> {
    T get();
}
