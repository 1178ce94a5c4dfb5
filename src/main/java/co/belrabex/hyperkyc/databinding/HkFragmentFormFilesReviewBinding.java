/*
 * Holds the views of the layout that reviews a form's files: a list and two buttons. inflate
 * builds the layout and passes its root to bind. bind finds each view under the root in turn and,
 * at the first one that is absent, throws with that view's resource name.
 */
package co.belrabex.hyperkyc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belrabex.hyperkyc.R;

/** Binding for hk_fragment_form_files_review. */
public final class HkFragmentFormFilesReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvFiles;

  @NonNull
  public final Button btnPrimary;

  @NonNull
  public final Button btnSecondary;

  private HkFragmentFormFilesReviewBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvFiles, @NonNull Button btnPrimary, @NonNull Button btnSecondary) {
    this.rootView = rootView;
    this.rvFiles = rvFiles;
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HkFragmentFormFilesReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only gives the root its layout parameters. A true attachToParent adds
    // the root to it afterwards, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.hk_fragment_form_files_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HkFragmentFormFilesReviewBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress; after a break it is the missing view's id, which the
    // code after the block reads.
    int id;
    missingId: {
      id = R.id.rvFiles;
      RecyclerView rvFiles = ViewBindings.findChildViewById(rootView, id);
      if (rvFiles == null) {
        break missingId;
      }

      id = R.id.btnPrimary;
      Button btnPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimary == null) {
        break missingId;
      }

      id = R.id.btnSecondary;
      Button btnSecondary = ViewBindings.findChildViewById(rootView, id);
      if (btnSecondary == null) {
        break missingId;
      }

      // Reached only with all three views found; a root that is not a LinearLayout makes this cast
      // throw.
      return new HkFragmentFormFilesReviewBinding((LinearLayout) rootView, rvFiles, btnPrimary, btnSecondary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
