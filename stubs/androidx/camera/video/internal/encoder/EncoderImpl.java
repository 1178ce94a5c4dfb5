// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video.internal.encoder;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The encoder over a MediaCodec. The stand-in keeps the input buffers handed out and not yet
 * given back (private in CameraX, open here to the encoder's tasks), and the acquisitions that
 * wait for a free input buffer (the stand-in has no codec, so they wait until cancelled).
 */
public class EncoderImpl implements Encoder {
  public final Set<InputBuffer> activeItems = new HashSet<>();
  public final Executor mEncoderExecutor = Executors.newSingleThreadExecutor();
  public final Deque<CallbackToFutureAdapter.Completer<Object>> mAcquisitionQueue = new ArrayDeque<>();
  public final String mTag = "Encoder";
  public final Object mLock = new Object();
  public EncoderCallback mEncoderCallback;
  public Executor mEncoderCallbackExecutor = Runnable::run;

  /** The encoder's buffer input; this$0 is its encoder (an inner class in CameraX). */
  public static class ByteBufferInput {
    public final EncoderImpl this$0;

    public ByteBufferInput(EncoderImpl encoder) {
      this.this$0 = encoder;
    }
  }

  /** The codec's callback; this$0 is its encoder, mCodecReset tells that the codec was reset since. */
  public static class MediaCodecCallback {
    public final EncoderImpl this$0;
    public boolean mCodecReset;

    public MediaCodecCallback(EncoderImpl encoder) {
      this.this$0 = encoder;
    }
  }

  /** The encoder's life cycle. */
  public enum State {
    CONFIGURED,
    STARTED,
    PAUSED,
    STOPPING,
    PENDING_START,
    PENDING_START_PAUSED,
    PENDING_RELEASE,
    ERROR,
    RELEASED
  }

  public State state = State.CONFIGURED;

  public void setState(State state) {
    this.state = state;
  }

  @Override
  public void release() {
    releaseNow();
  }

  /** Releases the codec at once: the input buffers handed out are dropped. */
  public void releaseNow() {
    activeItems.clear();
    setState(State.RELEASED);
  }
}
