package app.encoder;

/** A provider of input buffers to an encoder. */
public interface BufferSource {
    /** Whether the provider takes buffers. */
    enum State {
        ACTIVE,
        INACTIVE
    }
}
