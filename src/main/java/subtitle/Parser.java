package subtitle;

import androidx.core.util.Consumer;

/** A subtitle parser: the cues of a byte range go to the consumer, each with its timing. */
public interface Parser {
    void parse(byte[] data, int offset, int length, Options options, Consumer<Object> output);

    /** Which cues are given: ALL of them. */
    enum Options {
        ALL
    }
}
