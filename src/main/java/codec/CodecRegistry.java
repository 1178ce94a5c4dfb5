package codec;

import android.media.MediaCodec;

/** The media codecs in use. */
public final class CodecRegistry {
    private CodecRegistry() {}

    /** One codec in use; releasing it frees the codec's resources. */
    public static final class Entry {
        public final MediaCodec codec;

        public Entry(MediaCodec codec) {
            this.codec = codec;
        }
    }
}
