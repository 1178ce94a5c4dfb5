// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video.internal.audio;

import android.media.AudioManager;
import android.media.AudioRecord;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The microphone stream over an AudioRecord. Its internal state (private in CameraX) is open to
 * the tasks that release it.
 */
public class AudioStreamImpl {
  public final AtomicBoolean released = new AtomicBoolean(false);
  public final AudioRecord record;
  public AudioManager.AudioRecordingCallback recordingCallback;

  public AudioStreamImpl(AudioRecord record) {
    this.record = record;
  }
}
