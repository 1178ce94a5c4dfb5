package app.callback;

/** Supplies a value on demand (TypedHolder: a provided resource or the package name). */
public interface Callback {
    Object get();
}
