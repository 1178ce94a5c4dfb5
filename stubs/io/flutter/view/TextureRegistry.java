// Stand-in for the Flutter engine's io.flutter.view.TextureRegistry: the textures that a plugin
// draws into and Flutter shows by id.
package io.flutter.view;

import android.view.Surface;

public interface TextureRegistry {
  SurfaceProducer createSurfaceProducer();

  /** A texture that a plugin draws into through its surface. */
  interface SurfaceProducer {
    long id();

    int getWidth();

    int getHeight();

    void setSize(int width, int height);

    Surface getSurface();

    void release();

    /** Whom the producer tells when its surface is made again or about to go (null for no one). */
    void setCallback(Callback callback);

    interface Callback {
      default void onSurfaceAvailable() {}

      default void onSurfaceCleanup() {}
    }
  }
}
