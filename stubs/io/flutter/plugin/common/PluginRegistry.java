// Stand-in for the Flutter engine's plugin-side registry types: only the activity-result callback
// that a plugin hands to the host activity.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
  interface ActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
  }
}
