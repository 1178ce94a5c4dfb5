package output;

import listener.Payload;

/** Sends a payload on, with its flags and offset. */
public interface Emitter {
    void emit(Payload payload, int flags, int offset);
}
