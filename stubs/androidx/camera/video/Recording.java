// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video;

import androidx.core.util.Consumer;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * A recording in progress. The stand-in camera records no frames: the output file is created
 * when the recording starts, and it holds the recording's length in milliseconds (as text) once
 * the recording is stopped.
 */
public final class Recording implements AutoCloseable {
  private final PendingRecording pending;
  private final Executor executor;
  private final Consumer<VideoRecordEvent> listener;
  private final long startedAt = System.currentTimeMillis();
  private boolean closed;

  Recording(PendingRecording pending, Executor executor, Consumer<VideoRecordEvent> listener) throws IOException {
    this.pending = pending;
    this.executor = executor;
    this.listener = listener;
    new FileOutputStream(pending.outputOptions.getFile()).close();
    send(new VideoRecordEvent.Start(pending.outputOptions));
  }

  private void send(VideoRecordEvent event) {
    if (listener != null) executor.execute(() -> listener.accept(event));
  }

  public void pause() {
    if (!closed) send(new VideoRecordEvent.Pause(pending.outputOptions));
  }

  public void resume() {
    if (!closed) send(new VideoRecordEvent.Resume(pending.outputOptions));
  }

  public void stop() {
    if (closed) return;
    closed = true;
    try (FileOutputStream out = new FileOutputStream(pending.outputOptions.getFile())) {
      out.write(Long.toString(System.currentTimeMillis() - startedAt).getBytes());
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    pending.recorder.finish(this);
    send(new VideoRecordEvent.Finalize(pending.outputOptions));
  }

  @Override
  public void close() {
    stop();
  }
}
