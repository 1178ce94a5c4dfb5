// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video;

/** Records the frames of a VideoCapture (and the microphone) to an output file. */
public final class Recorder {
  /** The state of the audio source and encoder. */
  public enum AudioState { INITIALIZING, IDLING, DISABLED, ENABLED, ERROR_ENCODER, ERROR_SOURCE }

  public AudioState mAudioState = AudioState.INITIALIZING;
  public Throwable mAudioErrorCause;
  public int inProgressStatusEvents;

  public void setAudioState(AudioState audioState) {
    mAudioState = audioState;
  }

  /** Tells the listener of the recording in progress of its current status. */
  public void updateInProgressStatusEvent() {
    inProgressStatusEvents++;
  }
}
