package bitmap;

import android.graphics.Bitmap;

/** Receives a captured screen, or null when the capture failed. */
public interface BitmapCallback {
    void onBitmap(Bitmap bitmap);
}
