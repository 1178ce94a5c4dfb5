// Stand-in for the Flutter engine's io.flutter.embedding.engine.renderer.FlutterRenderer. No
// Flutter frame is drawn here: the stand-in renders the view it is attached to (the host
// activity's window) into the bitmap that getBitmap() returns.
package io.flutter.embedding.engine.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class FlutterRenderer {
  private View surface;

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
