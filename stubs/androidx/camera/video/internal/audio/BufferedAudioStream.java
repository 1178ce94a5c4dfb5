// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video.internal.audio;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An audio stream that reads its source ahead into a queue of buffers on its own executor. Its
 * internal state (private in CameraX) is open to the tasks that run on that executor.
 */
public class BufferedAudioStream {
  public final AtomicBoolean closed = new AtomicBoolean(false);
  public final AtomicBoolean active = new AtomicBoolean(false);
  public final AudioStreamImpl stream;
  public final Executor executor;
  public final Object lock = new Object();
  public Object callback;
  public final Queue<Object> pendingBuffers = new ArrayDeque<>();

  public BufferedAudioStream(AudioStreamImpl stream, Executor executor) {
    this.stream = stream;
    this.executor = executor;
  }
}
