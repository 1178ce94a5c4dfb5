// Stand-in for androidx.window (not served): the adapter over the device's window sidecar. The
// device here (Robolectric, a phone) has no sidecar, so an activity's layout has no display
// features: no fold and no hinge.
package androidx.window.layout.adapter.sidecar;

import android.app.Activity;
import androidx.window.layout.WindowLayoutInfo;
import java.util.Collections;

public final class SidecarCompat {
  /** Set by the layout tracker; layout changes are reported to it. */
  public ExtensionInterfaceCompat.ExtensionCallbackInterface extensionCallback;

  public WindowLayoutInfo getWindowLayoutInfo(Activity activity) {
    return new WindowLayoutInfo(Collections.<WindowLayoutInfo.DisplayFeature>emptyList());
  }
}
