/*
 * Click listener pairing a fragment with its view binding. Type 0 calls
 * CountryPickerFragment.onSecondaryClick with the country picker binding, and every other value
 * calls WebViewFragment.onBindingClick with the webview binding. Both fields are cast in each
 * branch, so the pair given to the constructor must match the type.
 */
package co.belrabex.hyperkyc.ui;

import androidx.viewbinding.ViewBinding;

import android.view.View;

import co.belrabex.hyperkyc.databinding.HkFragmentCountryPickerBinding;
import co.belrabex.hyperkyc.databinding.HkFragmentWebviewBinding;

public final class FragmentBindingClickListener implements View.OnClickListener {
  // Selects which handler onClick dispatches to.
  public final int type;
  public final BaseFragment fragment;
  public final ViewBinding binding;

  public FragmentBindingClickListener(BaseFragment fragment, ViewBinding binding, int type) {
    this.type = type;
    this.fragment = fragment;
    this.binding = binding;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    switch (this.type) {
      case 0:
        CountryPickerFragment.onSecondaryClick((HkFragmentCountryPickerBinding) this.binding, (CountryPickerFragment) this.fragment, view);
        return;
      default:
        WebViewFragment.onBindingClick((WebViewFragment) this.fragment, (HkFragmentWebviewBinding) this.binding, view);
        return;
    }
  }
}
