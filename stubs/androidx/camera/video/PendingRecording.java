// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video;

import android.content.Context;
import androidx.core.util.Consumer;
import java.util.concurrent.Executor;

/** A recording that is set up but not started. */
public final class PendingRecording {
  final Recorder recorder;
  final FileOutputOptions outputOptions;
  boolean audioEnabled;

  PendingRecording(Context context, Recorder recorder, FileOutputOptions outputOptions) {
    this.recorder = recorder;
    this.outputOptions = outputOptions;
  }

  public PendingRecording withAudioEnabled() {
    audioEnabled = true;
    return this;
  }

  public Recording start(Executor listenerExecutor, Consumer<VideoRecordEvent> listener) {
    return recorder.start(this, listenerExecutor, listener);
  }
}
