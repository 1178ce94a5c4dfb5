/*
 * Holds the views of the video statement layout: the statement text and two buttons. inflate
 * builds the layout and binds its root. bind finds the three views with findViewById, which also
 * matches the root itself, and throws if any of them is absent.
 */
package co.belrabex.hyperkyc.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.belrabex.hyperkyc.R;

/** Binding for hk_fragment_video_statement_v2: the statement text and the record and cancel buttons. */
public final class HkFragmentVideoStatementV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView tvStatement;
  @NonNull
  public final Button btnPrimary;
  @NonNull
  public final Button btnSecondary;

  private HkFragmentVideoStatementV2Binding(@NonNull LinearLayout rootView, @NonNull TextView tvStatement,
      @NonNull Button btnPrimary, @NonNull Button btnSecondary) {
    this.rootView = rootView;
    this.tvStatement = tvStatement;
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HkFragmentVideoStatementV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from the parent while the root stays detached. The root is added
    // below only for a true attachToParent, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.hk_fragment_video_statement_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HkFragmentVideoStatementV2Binding bind(@NonNull View rootView) {
    TextView tvStatement = rootView.findViewById(R.id.tvStatement);
    Button btnPrimary = rootView.findViewById(R.id.btnPrimary);
    Button btnSecondary = rootView.findViewById(R.id.btnSecondary);
    // One check covers all three views, so the message names the layout but not the view that was
    // not found.
    if (tvStatement == null || btnPrimary == null || btnSecondary == null) {
      throw new NullPointerException("Missing required view in hk_fragment_video_statement_v2");
    }
    // The root must be a LinearLayout, or this cast throws.
    return new HkFragmentVideoStatementV2Binding((LinearLayout) rootView, tvStatement, btnPrimary, btnSecondary);
  }
}
