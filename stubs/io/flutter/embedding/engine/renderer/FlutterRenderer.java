// Stand-in for the Flutter engine's io.flutter.embedding.engine.renderer.FlutterRenderer. No
// Flutter frame is drawn here: the stand-in renders the view it is attached to (the host
// activity's window) into the bitmap that getBitmap() returns. Its surface producers are
// textures backed by a SurfaceTexture each.
package io.flutter.embedding.engine.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import io.flutter.view.TextureRegistry;
import android.view.View;

public class FlutterRenderer implements TextureRegistry {
  private View surface;
  private long nextTextureId;

  @Override
  public SurfaceProducer createSurfaceProducer() {
    long id = nextTextureId++;
    SurfaceTexture texture = new SurfaceTexture((int) id);
    Surface textureSurface = new Surface(texture);
    return new SurfaceProducer() {
      private int width;
      private int height;
      // The stand-in's surface is never lost while the producer lives, so the callback is kept only.
      private Callback callback;

      @Override public long id() { return id; }
      @Override public int getWidth() { return width; }
      @Override public int getHeight() { return height; }
      @Override public Surface getSurface() { return textureSurface; }

      @Override
      public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        texture.setDefaultBufferSize(width, height);
      }

      @Override
      public void setCallback(Callback callback) {
        this.callback = callback;
      }

      @Override
      public void release() {
        textureSurface.release();
        texture.release();
      }
    };
  }

  public void attachTo(View surface) {
    this.surface = surface;
  }

  public Bitmap getBitmap() {
    if (surface == null || surface.getWidth() == 0 || surface.getHeight() == 0) return null;
    Bitmap bitmap = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
    surface.draw(new Canvas(bitmap));
    return bitmap;
  }
}
