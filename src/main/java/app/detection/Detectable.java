package app.detection;

/** Marks a holder of a detector's result (TypedHolder); it declares nothing of its own. */
public interface Detectable {
}
