/*
 * Captures the activity's screen and hands the bitmap to a callback.
 */
package app.player2;

import android.app.Activity;

import bitmap.BitmapCallback;

public interface ScreenshotProvider {
    void captureScreenshot(Activity activity, BitmapCallback callback);
}
