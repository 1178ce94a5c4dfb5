package app.inject;

/** Provides a value when it is asked for. */
public interface ProvidedValue {
    Object get();
}
