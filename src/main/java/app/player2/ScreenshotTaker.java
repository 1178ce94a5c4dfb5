/*
 * Captures the activity's root view as a bitmap. Below API 26 it reads the view's drawing cache
 * and reports at once. From API 26 it asks PixelCopy to copy the root view's window area into a
 * new ARGB_8888 bitmap, using the current dialog fragment's window when one has a dialog and
 * window. PixelCopyCallback then delivers the result on the main thread.
 */
package app.player2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import bitmap.BitmapCallback;
import installation.FragmentResolver;

public final class ScreenshotTaker implements ScreenshotProvider {
    @Override
    public final void captureScreenshot(Activity activity, BitmapCallback bitmapCallback) {
        DialogFragment currentFragment = FragmentResolver.getCurrentFragment();
        View rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content).getRootView();
        // PixelCopy.request with a Window needs API 26, so older devices take the drawing cache
        // path, which ignores any dialog window.
        if (Build.VERSION.SDK_INT < 26) {
            rootView.setDrawingCacheEnabled(true);
            Bitmap createBitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);
            bitmapCallback.onBitmap(createBitmap);
            return;
        }
        Bitmap screenshot = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
        int[] location = new int[2];
        rootView.getLocationInWindow(location);
        Window window = activity.getWindow();
        if (currentFragment != null && currentFragment.getDialog() != null && currentFragment.getDialog().getWindow() != null) {
            window = currentFragment.getDialog().getWindow();
        }
        // The rect covers the root view in window coordinates; for example, a 1080x2400 root at
        // (0,0) gives (0,0,1080,2400).
        Rect rect = new Rect(location[0], location[1], rootView.getWidth() + location[0], rootView.getHeight() + location[1]);
        PixelCopy.request(window, rect, screenshot, new PixelCopyCallback(bitmapCallback, screenshot), new Handler(Looper.getMainLooper()));
    }
}
