// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video;

import androidx.camera.core.Logger;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.Timebase;
import androidx.camera.video.internal.VideoValidatedEncoderProfilesProxy;
import androidx.camera.video.internal.encoder.Encoder;
import androidx.camera.video.internal.encoder.EncoderFactory;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.concurrent.Executor;

/**
 * A recorder's video encoder for one surface request. Its released future is completed through
 * mReleasedCompleter; its fields (private in CameraX) are open to the recorder's tasks, and its
 * states go under the names those tasks use.
 */
public class VideoEncoderSession {
  public enum State { UNINITIALIZED, INITIALIZING, CONFIGURED, PAUSED, RELEASED }

  public final EncoderFactory mVideoEncoderFactory;
  public final Executor mSequentialExecutor;
  public final Executor mExecutor;
  public State mVideoEncoderState = State.UNINITIALIZED;
  public SurfaceRequest mSurfaceRequest;
  public Encoder mVideoEncoder;
  public ListenableFuture<Object> mReleasedFuture;
  public ListenableFuture<Object> mReadyToReleaseFuture;
  public CallbackToFutureAdapter.Completer<Object> mReleasedCompleter;
  public CallbackToFutureAdapter.Completer<Object> mReadyToReleaseCompleter;

  public VideoEncoderSession(EncoderFactory videoEncoderFactory, Executor sequentialExecutor, Executor executor) {
    mVideoEncoderFactory = videoEncoderFactory;
    mSequentialExecutor = sequentialExecutor;
    mExecutor = executor;
  }

  public Encoder getVideoEncoder() {
    return mVideoEncoder;
  }

  /** Makes the encoder for the request and hands it to the completer; the stand-in's encoder takes no surface. */
  public void configureVideoEncoderInternal(SurfaceRequest surfaceRequest, Timebase timebase, VideoValidatedEncoderProfilesProxy resolvedEncoderProfiles, MediaSpec mediaSpec, CallbackToFutureAdapter.Completer<Encoder> completer) {
    try {
      mVideoEncoder = mVideoEncoderFactory.createEncoder(mExecutor, mediaSpec);
    } catch (RuntimeException e) {
      Logger.w("VideoEncoderSession", "Unable to initialize video encoder." + e);
      completer.setException(e);
      return;
    }
    mVideoEncoderState = State.CONFIGURED;
    completer.set(mVideoEncoder);
  }

  /** Releases the encoder at once and completes the session's futures. */
  public void terminateNow() {
    if (mVideoEncoderState == State.RELEASED) return;
    mVideoEncoderState = State.RELEASED;
    if (mVideoEncoder != null) {
      mVideoEncoder.release();
      mVideoEncoder = null;
    }
    if (mReadyToReleaseCompleter != null) mReadyToReleaseCompleter.set(null);
    if (mReleasedCompleter != null) mReleasedCompleter.set(null);
  }
}
