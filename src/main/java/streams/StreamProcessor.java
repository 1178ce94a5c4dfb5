package streams;

import java.io.ByteArrayInputStream;

/** Reads a finished in-memory stream to its end, so that its buffer is consumed and released. */
public final class StreamProcessor {
    private StreamProcessor() {}

    public static void process(ByteArrayInputStream stream) {
        stream.skip(stream.available());
    }
}
