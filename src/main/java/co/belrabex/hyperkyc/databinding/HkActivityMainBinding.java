/*
 * Holds the views of the main KYC layout: a screen container, and an error panel with a text and
 * two buttons. inflate builds the layout and hands its root to bind. bind looks up every child
 * view by id and only then builds the binding, so a binding never holds a null view.
 */
package co.belrabex.hyperkyc.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.belrabex.hyperkyc.R;

/** Binding for hk_activity_main: the screen container and the error panel with its two buttons. */
public final class HkActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final FrameLayout fragmentContainer;
  @NonNull
  public final LinearLayout llError;
  @NonNull
  public final TextView tvError;
  @NonNull
  public final Button btnPrimary;
  @NonNull
  public final Button btnSecondary;

  private HkActivityMainBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fragmentContainer,
      @NonNull LinearLayout llError, @NonNull TextView tvError, @NonNull Button btnPrimary, @NonNull Button btnSecondary) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.llError = llError;
    this.tvError = tvError;
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HkActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HkActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching happens just below, and only when
    // asked, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.hk_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HkActivityMainBinding bind(@NonNull View rootView) {
    // All five lookups run before one combined check, so the exception does not say which view is
    // missing.
    FrameLayout fragmentContainer = rootView.findViewById(R.id.fragmentContainer);
    LinearLayout llError = rootView.findViewById(R.id.llError);
    TextView tvError = rootView.findViewById(R.id.tvError);
    Button btnPrimary = rootView.findViewById(R.id.btnPrimary);
    Button btnSecondary = rootView.findViewById(R.id.btnSecondary);
    if (fragmentContainer == null || llError == null || tvError == null || btnPrimary == null || btnSecondary == null) {
      throw new NullPointerException("Missing required view in hk_activity_main");
    }
    // The root must itself be a FrameLayout, or this cast throws.
    return new HkActivityMainBinding((FrameLayout) rootView, fragmentContainer, llError, tvError, btnPrimary, btnSecondary);
  }
}
