// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video;

import android.content.Context;
import androidx.core.util.Consumer;
import java.io.IOException;
import java.util.concurrent.Executor;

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

  public Recorder() {
    this(DEFAULT_ASPECT_RATIO, 0);
  }

  Recorder(int aspectRatio, int targetVideoEncodingBitRate) {
    this.aspectRatio = aspectRatio;
    this.targetVideoEncodingBitRate = targetVideoEncodingBitRate;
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
