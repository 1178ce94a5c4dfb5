package binding;

/** What a class is bound to in a class-keyed registry. */
public interface Binding {
}
