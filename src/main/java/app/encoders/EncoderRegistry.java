package app.encoders;

/** Firebase's JSON data encoder registry as the merged helpers name it. */
public final class EncoderRegistry {
    private EncoderRegistry() {
    }

    /** The encoder registered for one class (ObjectEncoder). */
    public interface Entry {
    }
}
