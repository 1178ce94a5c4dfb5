// Stand-in for the Flutter engine's io.flutter.util.PathUtils: the app's data directories.
package io.flutter.util;

import android.content.Context;
import java.io.File;

public final class PathUtils {
  private PathUtils() {}

  /** The app's data directory ("flutter" under the app's private storage), created if needed. */
  public static String getDataDirectory(Context context) {
    File dir = context.getDir("flutter", Context.MODE_PRIVATE);
    return dir.getPath();
  }
}
