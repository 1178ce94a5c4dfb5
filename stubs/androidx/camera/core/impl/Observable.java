// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl;

/** A value that changes over time and can be watched. */
public interface Observable<T> {
  /** Told of each new value, or of an error in its place. */
  interface Observer<T> {
    void onNewData(T value);

    void onError(Throwable t);
  }
}
