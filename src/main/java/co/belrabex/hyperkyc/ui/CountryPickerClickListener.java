/*
 * Shared click listener that routes a click by type: 0 goes to the country picker's onPrimaryClick
 * and 1 to FormFragment's dynamic list item handler. Any other value goes to a FlowCallback, which
 * receives the clicked FlowStep's campaignId. target and argument mean different things in each
 * case and are cast only in the branch that uses them.
 */
package co.belrabex.hyperkyc.ui;

import app.journey.FlowStep;

import android.view.View;

import app.campaign.ScreenLauncher;

import co.belrabex.hyperkyc.databinding.HkFragmentCountryPickerBinding;
import co.belrabex.hyperkyc.ui.form.FormFragment;

import kotlin.jvm.functions.Function1;

public final class CountryPickerClickListener implements View.OnClickListener {
    // Selects which handler onClick dispatches to.
    public final int type;
    public final Object target;
    public final Object argument;

    public CountryPickerClickListener(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // Here target is the binding and argument is the fragment, the reverse of
                // CountryCodeClickListener's type 0.
                CountryPickerFragment.onPrimaryClick((HkFragmentCountryPickerBinding) this.target, (CountryPickerFragment) this.argument, view);
                return;
            case 1:
                // target is the Function1 given to the item view holder, and argument is the item
                // passed to it along with the view.
                FormFragment.DynamicListV2.ItemVH.onItemClick((Function1) this.target, this.argument, view);
                return;
            default:
                ScreenLauncher.FlowCallback callback = (ScreenLauncher.FlowCallback) this.target;
                // A null callback makes the click a no-op. Only the campaignId is reported, with
                // the other four values null and both flags true.
                if (callback != null) {
                    FlowStep item = (FlowStep) this.argument;
                    callback.onResult(item.campaignId, null, null, null, null, true, true);
                    return;
                }
                return;
        }
    }
}
