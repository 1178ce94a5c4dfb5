// Stand-in for androidx.window (not served): the display features of a window's layout.
package androidx.window.layout;

import java.util.Collections;
import java.util.List;

public final class WindowLayoutInfo {
  public final List<DisplayFeature> displayFeatures;

  public WindowLayoutInfo(List<DisplayFeature> displayFeatures) {
    this.displayFeatures = Collections.unmodifiableList(displayFeatures);
  }

  /** A physical feature of the display, such as a fold or a hinge, by its bounds in the window. */
  public interface DisplayFeature {
    android.graphics.Rect getBounds();
  }
}
