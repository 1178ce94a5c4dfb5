/*
 * Wraps the hk_view_timer layout, whose root is itself a MaterialTextView, so the binding holds
 * only that root and looks up no children. inflate creates the view, adds it to parent when asked,
 * and passes it to bind.
 */
package co.belrabex.hyperkyc.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.belrabex.hyperkyc.R;

import com.google.android.material.textview.MaterialTextView;

public final class HkViewTimerBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  private HkViewTimerBinding(@NonNull MaterialTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HkViewTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HkViewTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hk_view_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HkViewTimerBinding bind(@NonNull View rootView) {
    // With no child ids to resolve, the only failure checks are this null test and the
    // MaterialTextView cast below, which throws ClassCastException for any other root type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HkViewTimerBinding((MaterialTextView) rootView);
  }
}
