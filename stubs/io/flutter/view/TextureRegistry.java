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
  }
}
