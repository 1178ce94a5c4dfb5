// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.processing;

import androidx.core.util.Consumer;

/** The link between two nodes of a processing pipeline: what is accepted goes to its listener. */
public class Edge<T> implements Consumer<T> {
  private Consumer<T> listener;

  @Override
  public void accept(T value) {
    if (listener == null) throw new IllegalStateException("Listener is not set.");
    listener.accept(value);
  }

  public void setListener(Consumer<T> listener) {
    this.listener = listener;
  }
}
