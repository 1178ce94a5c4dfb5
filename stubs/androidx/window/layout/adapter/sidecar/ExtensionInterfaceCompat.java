// Stand-in for androidx.window (not served): the callback through which a window extension reports
// layout changes of an activity.
package androidx.window.layout.adapter.sidecar;

import android.app.Activity;
import androidx.window.layout.WindowLayoutInfo;

public interface ExtensionInterfaceCompat {
  interface ExtensionCallbackInterface {
    void onWindowLayoutChanged(Activity activity, WindowLayoutInfo newLayout);
  }
}
