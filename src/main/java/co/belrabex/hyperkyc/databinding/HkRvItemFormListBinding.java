/*
 * Wraps the layout of one dynamic-list item, whose root LinearLayout is the binding's only view.
 * inflate builds the layout, and bind checks its root and casts it.
 */
package co.belrabex.hyperkyc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.belrabex.hyperkyc.R;

/** Binding for hk_rv_item_form_list: the root LinearLayout that holds one dynamic-list item. */
public final class HkRvItemFormListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private HkRvItemFormListBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HkRvItemFormListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout parameters only. A true attachToParent adds the root below, and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.hk_rv_item_form_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HkRvItemFormListBinding bind(@NonNull View rootView) {
    // A null root fails here, with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a LinearLayout makes this cast throw.
    return new HkRvItemFormListBinding((LinearLayout) rootView);
  }
}
