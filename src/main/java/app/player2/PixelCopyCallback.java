/*
 * Bridges a PixelCopy request to a BitmapCallback. Result 0, PixelCopy.SUCCESS, delivers the
 * filled bitmap, and any other result delivers null, so receivers must handle a missing
 * screenshot.
 */
package app.player2;

import android.graphics.Bitmap;
import android.view.PixelCopy;

import bitmap.BitmapCallback;

public final class PixelCopyCallback implements PixelCopy.OnPixelCopyFinishedListener {
    public final Bitmap bitmap;
    public final BitmapCallback callback;

    public PixelCopyCallback(BitmapCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override // android.view.PixelCopy.OnPixelCopyFinishedListener
    public final void onPixelCopyFinished(int i) {
        if (i == 0) {
            this.callback.onBitmap(this.bitmap);
        } else {
            this.callback.onBitmap(null);
        }
    }
}
