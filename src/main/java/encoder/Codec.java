package encoder;

import android.media.MediaCodec;

import androidx.camera.video.internal.encoder.EncoderImpl;

/** A media-codec encoder: its state, its codec and where its output goes. */
public class Codec extends EncoderImpl {
    /** An output that takes the encoded data as it comes. */
    public interface Sink {
    }

    /** The codec's callback, bound to its encoder. */
    public static class Listener {
        public final Codec owner;

        public Listener(Codec owner) {
            this.owner = owner;
        }
    }

    public final String logTag;
    public final MediaCodec codec;
    public Object sink;
    public boolean endOfStream;
    public boolean flushed;
    public boolean paused;

    public Codec(String logTag, MediaCodec codec) {
        this.logTag = logTag;
        this.codec = codec;
    }

    public void start() {
        flushed = false;
        endOfStream = false;
        codec.start();
        setState(State.STARTED);
    }

    public void pause() {
        paused = true;
        setState(State.PAUSED);
    }

    public void flushBuffers() {
        codec.flush();
        flushed = true;
    }

    public void releaseCodec() {
        codec.release();
        setState(State.RELEASED);
    }
}
