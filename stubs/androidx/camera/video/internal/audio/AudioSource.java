// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video.internal.audio;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Feeds the microphone's audio to the encoder's buffer provider. Its internal state (private in
 * CameraX) is open to the tasks that run on its executor.
 */
public class AudioSource {
  /** The source's life cycle. */
  public enum Status {
    CONFIGURED,
    STARTED,
    RELEASED
  }

  /** Whether audio is still sent to the buffer provider. */
  public static final class Stopper {
    public final AtomicBoolean stopped = new AtomicBoolean(false);
  }

  public final BufferedAudioStream source;
  public final Stopper stopper = new Stopper();
  public Status status = Status.CONFIGURED;
  /** The loudest sample of the latest audio read, 0 to 1. */
  public double amplitude;
  private Object bufferProvider;

  public AudioSource(BufferedAudioStream source) {
    this.source = source;
  }

  /** Sets the buffer provider that takes the audio (null: none). */
  public void setCallback(Object bufferProvider) {
    this.bufferProvider = bufferProvider;
  }

  /** Stops sending audio: nothing is sent once stopped. */
  public void cleanUp() {
    stopper.stopped.set(true);
    bufferProvider = null;
  }

  public void setStatus(Status status) {
    this.status = status;
  }
}
