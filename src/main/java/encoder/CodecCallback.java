package encoder;

/** Told of an encoder's progress. */
public interface CodecCallback {
    void onEncodeStart();
}
