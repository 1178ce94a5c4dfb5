// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video.internal.compat;

import android.media.AudioManager;
import android.media.AudioRecord;

/** Calls of API 29 that CameraX makes through a helper. */
public final class Api29Impl {
  private Api29Impl() {}

  public static void unregisterAudioRecordingCallback(AudioRecord audioRecord, AudioManager.AudioRecordingCallback callback) {
    audioRecord.unregisterAudioRecordingCallback(callback);
  }
}
