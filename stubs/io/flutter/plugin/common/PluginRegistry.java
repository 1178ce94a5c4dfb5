// Stand-in for the Flutter engine's io.flutter.plugin.common.PluginRegistry: the listener types
// through which the host activity's results reach plugins.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
  /** Told of the result of a permission request that the activity made. */
  interface RequestPermissionsResultListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
  }

  /** Told of the result of an activity that the activity started for a result. */
  interface ActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
  }
}
