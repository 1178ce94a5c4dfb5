// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video;

import android.content.Context;
import androidx.camera.core.Logger;
import androidx.camera.core.impl.MutableStateObservable;
import androidx.camera.video.internal.VideoValidatedEncoderProfilesProxy;
import androidx.camera.video.internal.encoder.Encoder;
import androidx.camera.video.internal.encoder.EncoderFactory;
import androidx.camera.video.internal.encoder.EncoderImpl;
import androidx.core.util.Consumer;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Records the frames of a VideoCapture (and the microphone) to an output file, one recording at a time. */
public final class Recorder implements VideoOutput {
  public static final int DEFAULT_ASPECT_RATIO = -1;

  /** The state of the audio source and encoder. */
  public enum AudioState { INITIALIZING, IDLING, DISABLED, ENABLED, ERROR_ENCODER, ERROR_SOURCE }

  public AudioState mAudioState = AudioState.INITIALIZING;
  public Throwable mAudioErrorCause;
  /** The latest audio amplitude that the audio source reported. */
  public double mAudioAmplitude;
  public int inProgressStatusEvents;
  private final int aspectRatio;
  private final int targetVideoEncodingBitRate;
  private Recording active;
  /** The recorder's executors, its video encoder and what it is made from (private in CameraX). */
  public final Executor mExecutor = Executors.newCachedThreadPool(Recorder::daemonThread);
  public final Executor mSequentialExecutor = Executors.newSingleThreadExecutor(Recorder::daemonThread);
  public final EncoderFactory mVideoEncoderFactory = (executor, mediaSpec) -> new EncoderImpl();
  public final MutableStateObservable<MediaSpec> mMediaSpec = MutableStateObservable.withInitialState(new MediaSpec());
  public VideoValidatedEncoderProfilesProxy mResolvedEncoderProfiles;
  public VideoEncoderSession mVideoEncoderSession = new VideoEncoderSession(mVideoEncoderFactory, mSequentialExecutor, mExecutor);
  public Encoder mVideoEncoder;

  public Recorder() {
    this(DEFAULT_ASPECT_RATIO, 0);
  }

  Recorder(int aspectRatio, int targetVideoEncodingBitRate) {
    this.aspectRatio = aspectRatio;
    this.targetVideoEncodingBitRate = targetVideoEncodingBitRate;
  }

  private static Thread daemonThread(Runnable runnable) {
    Thread thread = new Thread(runnable, "CameraX-recorder");
    thread.setDaemon(true);
    return thread;
  }

  /** The observable's current value; it must be set already. */
  public static <T> T getObservableData(MutableStateObservable<T> observable) {
    try {
      return observable.fetchData().get();
    } catch (ExecutionException | InterruptedException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Whether a recording that outlives its use case is under way; the stand-in's recordings never do. */
  public boolean isPersistentRecordingInProgress() {
    return false;
  }

  /** Takes the encoder of a session that is configured. */
  public void onVideoEncoderReady(VideoEncoderSession videoEncoderSession) {
    mVideoEncoder = videoEncoderSession.getVideoEncoder();
  }

  public void onEncoderSetupError(Throwable cause) {
    Logger.w("Recorder", "VideoEncoder Setup error: " + cause);
  }

  public int getAspectRatio() {
    return aspectRatio;
  }

  public int getTargetVideoEncodingBitRate() {
    return targetVideoEncodingBitRate;
  }

  public PendingRecording prepareRecording(Context context, FileOutputOptions outputOptions) {
    return new PendingRecording(context, this, outputOptions);
  }

  synchronized Recording start(PendingRecording pending, Executor executor, Consumer<VideoRecordEvent> listener) {
    if (active != null) throw new IllegalStateException("A recording is already in progress. Previous recordings must be stopped before a new recording can be started.");
    try {
      active = new Recording(pending, executor, listener);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    mAudioState = pending.audioEnabled ? AudioState.ENABLED : AudioState.DISABLED;
    return active;
  }

  synchronized void finish(Recording recording) {
    if (active == recording) active = null;
  }

  public void setAudioState(AudioState audioState) {
    mAudioState = audioState;
  }

  /** Tells the listener of the recording in progress of its current status. */
  public void updateInProgressStatusEvent() {
    inProgressStatusEvents++;
  }

  public static final class Builder {
    private int aspectRatio = DEFAULT_ASPECT_RATIO;
    private int bitRate;

    public Builder setAspectRatio(int aspectRatio) {
      this.aspectRatio = aspectRatio;
      return this;
    }

    public Builder setTargetVideoEncodingBitRate(int bitRate) {
      this.bitRate = bitRate;
      return this;
    }

    public Recorder build() {
      return new Recorder(aspectRatio, bitRate);
    }
  }
}
