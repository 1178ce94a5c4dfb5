/*
 * Click listener whose type picks one of two handlers. Type 0 passes the country picker binding
 * (argument), the CountryPickerFragment (target) and the view to onTertiaryClick. Any other value
 * sends the FlowStep's campaignId to a ClickActionHandler.
 */
package co.belrabex.hyperkyc.ui;

import app.journey.FlowStep;

import android.view.View;

import app.campaign.ClickActionHandler;

import co.belrabex.hyperkyc.databinding.HkFragmentCountryPickerBinding;

public final class CountryCodeClickListener implements View.OnClickListener {
  // Selects which handler onClick dispatches to.
  public final int type;
  public final Object target;
  public final Object argument;

  public CountryCodeClickListener(int type, Object target, Object argument) {
    this.type = type;
    this.target = target;
    this.argument = argument;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    switch (this.type) {
      case 0:
        CountryPickerFragment fragment = (CountryPickerFragment) this.target;
        CountryPickerFragment.onTertiaryClick((HkFragmentCountryPickerBinding) this.argument, fragment, view);
        return;
      default:
        // target is called directly, so it must be non-null in this branch. Only the campaignId is
        // passed; the other four values are null and both flags are true.
        String str = ((FlowStep) this.argument).campaignId;
        ((ClickActionHandler) this.target).onResult(str, null, null, null, null, true, true);
        return;
    }
  }
}
