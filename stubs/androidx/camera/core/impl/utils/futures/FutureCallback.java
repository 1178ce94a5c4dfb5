// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl.utils.futures;

/** Told how a future ended. */
public interface FutureCallback<V> {
  void onSuccess(V result);

  void onFailure(Throwable t);
}
