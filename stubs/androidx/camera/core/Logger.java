// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core;

import android.util.Log;

/** CameraX's log: each line goes to Android's log under the given tag. */
public final class Logger {
  private Logger() {}

  public static void d(String tag, String message) {
    Log.d(tag, message);
  }

  public static void w(String tag, String message) {
    Log.w(tag, message);
  }

  public static void e(String tag, String message, Throwable throwable) {
    Log.e(tag, message, throwable);
  }
}
