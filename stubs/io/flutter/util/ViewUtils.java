// Stand-in for the Flutter engine's io.flutter.util.ViewUtils: walks a view hierarchy with a visitor.
package io.flutter.util;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {
  private ViewUtils() {}

  public interface ViewVisitor {
    boolean run(View view);
  }

  /** True when the visitor answers true for the view or any of its descendants. */
  public static boolean traverseHierarchy(View root, ViewVisitor visitor) {
    if (root == null) return false;
    if (visitor.run(root)) return true;
    if (root instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) root;
      for (int i = 0; i < group.getChildCount(); i++) {
        if (traverseHierarchy(group.getChildAt(i), visitor)) return true;
      }
    }
    return false;
  }
}
