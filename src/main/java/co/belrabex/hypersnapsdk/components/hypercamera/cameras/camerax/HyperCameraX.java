package co.belrabex.hypersnapsdk.components.hypercamera.cameras.camerax;

import co.belrabex.hypersnapsdk.cameras.camerax.HyperCameraXHost;

/** The KYC camera over CameraX: its host is told of the camera's events. */
public class HyperCameraX {
  public final HyperCameraXHost host;
  public boolean ready;

  public HyperCameraX(HyperCameraXHost host) {
    this.host = host;
  }

  /** The camera is bound and showing: the host is told it is ready, once. */
  public static void c(HyperCameraX camera) {
    if (!camera.ready) {
      camera.ready = true;
      camera.host.onReady();
    }
  }
}
