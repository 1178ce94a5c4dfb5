package co.belrabex.hypersnapsdk.helpers;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Compares two captures (for example a face before and after a retake): both are scaled to a small
 * grid and their grey levels compared; the listener is told how alike they are, from 0 to 1.
 */
public class ImageComparisonHelper {
  private static final int GRID = 32;

  /** Told each comparison's similarity. */
  public interface Listener {
    void onCompared(float similarity);
  }

  public final Listener listener;

  public ImageComparisonHelper(Listener listener) {
    this.listener = listener;
  }

  /** Compares the two bitmaps and tells the helper's listener; a missing bitmap compares as 0. */
  public static void compareAndNotify(ImageComparisonHelper helper, Bitmap first, Bitmap second) {
    float similarity = first == null || second == null ? 0f : similarity(first, second);
    if (helper != null && helper.listener != null) {
      helper.listener.onCompared(similarity);
    }
  }

  public static float similarity(Bitmap first, Bitmap second) {
    Bitmap a = Bitmap.createScaledBitmap(first, GRID, GRID, true);
    Bitmap b = Bitmap.createScaledBitmap(second, GRID, GRID, true);
    long difference = 0;
    for (int y = 0; y < GRID; y++) {
      for (int x = 0; x < GRID; x++) {
        difference += Math.abs(grey(a.getPixel(x, y)) - grey(b.getPixel(x, y)));
      }
    }
    return 1f - difference / (255f * GRID * GRID);
  }

  private static int grey(int color) {
    return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
  }
}
