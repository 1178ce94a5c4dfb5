/*
 * Gives typed access to the hk_view_til_dropdown layout, a TextInputLayout root around an
 * AutoCompleteTextView with id actvDropdown. inflate builds the view hierarchy and hands it to
 * bind. bind resolves actvDropdown and returns the binding, or throws when that child is not
 * present.
 */
package co.belrabex.hyperkyc.databinding;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.belrabex.hyperkyc.R;

import com.google.android.material.textfield.TextInputLayout;

public final class HkViewTilDropdownBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final AutoCompleteTextView actvDropdown;

  private HkViewTilDropdownBinding(@NonNull TextInputLayout rootView,
      @NonNull AutoCompleteTextView actvDropdown) {
    this.rootView = rootView;
    this.actvDropdown = actvDropdown;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HkViewTilDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HkViewTilDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; the view is added to parent only when
    // attachToParent is true, and that case needs a non-null parent. Passing parent still lets the
    // inflater use it to build the root's layout params.
    View root = inflater.inflate(R.layout.hk_view_til_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HkViewTilDropdownBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block means the required child view was not found.
    missingId: {
      id = R.id.actvDropdown;
      // findChildViewById searches below rootView. A null result means the layout has no
      // actvDropdown, and control jumps past the return to the exception.
      AutoCompleteTextView actvDropdown = ViewBindings.findChildViewById(rootView, id);
      if (actvDropdown == null) {
        break missingId;
      }

      // Assumes the root view is a TextInputLayout; any other type makes the cast throw
      // ClassCastException.
      return new HkViewTilDropdownBinding((TextInputLayout) rootView, actvDropdown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
