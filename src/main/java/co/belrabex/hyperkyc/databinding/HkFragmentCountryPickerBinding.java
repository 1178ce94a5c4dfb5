/*
 * Holds the views of the country picker layout: the country field (its input layout and the text
 * box inside it) and three buttons. inflate builds the layout, then binds it. bind looks each view
 * up under the root in a fixed order and stops at the first one missing. It then throws with that
 * view's resource name.
 */
package co.belrabex.hyperkyc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belrabex.hyperkyc.R;
import com.google.android.material.textfield.TextInputLayout;

/** Binding for hk_fragment_country_picker. */
public final class HkFragmentCountryPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout tilCountry;

  @NonNull
  public final AutoCompleteTextView actvCountry;

  @NonNull
  public final Button btnPrimary;

  @NonNull
  public final Button btnSecondary;

  @NonNull
  public final Button btnTertiary;

  private HkFragmentCountryPickerBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout tilCountry, @NonNull AutoCompleteTextView actvCountry, @NonNull Button btnPrimary, @NonNull Button btnSecondary, @NonNull Button btnTertiary) {
    this.rootView = rootView;
    this.tilCountry = tilCountry;
    this.actvCountry = actvCountry;
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
    this.btnTertiary = btnTertiary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HkFragmentCountryPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lends the root its layout parameters without attaching it. The root is
    // attached below only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.hk_fragment_country_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HkFragmentCountryPickerBinding bind(@NonNull View rootView) {
    // Holds the id looked up last, so after a break out of the block it names the view that was
    // not found.
    int id;
    missingId: {
      // The order of lookups decides which id is reported when several views are missing: with
      // both tilCountry and btnTertiary absent, the message names tilCountry.
      id = R.id.tilCountry;
      TextInputLayout tilCountry = ViewBindings.findChildViewById(rootView, id);
      if (tilCountry == null) {
        break missingId;
      }

      id = R.id.actvCountry;
      AutoCompleteTextView actvCountry = ViewBindings.findChildViewById(rootView, id);
      if (actvCountry == null) {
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

      id = R.id.btnTertiary;
      Button btnTertiary = ViewBindings.findChildViewById(rootView, id);
      if (btnTertiary == null) {
        break missingId;
      }

      // Reached only when all five views were found. The root itself must be a LinearLayout, or
      // the cast throws.
      return new HkFragmentCountryPickerBinding((LinearLayout) rootView, tilCountry, actvCountry, btnPrimary, btnSecondary, btnTertiary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
