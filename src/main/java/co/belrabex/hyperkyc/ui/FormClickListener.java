/*
 * Click listener holding three loosely typed values whose meaning depends on type. Type 0 forwards
 * an Integer and a String to HKMainActivity.onPrimaryClick, and 1 sends a FormFragment date field
 * click to onDateFieldClick. Any other value reports the FlowStep's campaignId plus the button's
 * title, subtitle, icon and color to a FlowCallback.
 */
package co.belrabex.hyperkyc.ui;

import app.journey.ButtonStyle;
import app.journey.FieldContext;
import app.journey.FlowStep;

import android.view.View;

import app.campaign.ScreenLauncher;

import co.belrabex.hyperkyc.ui.form.FormFragment;

import com.google.android.material.textfield.TextInputEditText;

public final class FormClickListener implements View.OnClickListener {

    // Selects which handler onClick dispatches to.
    public final int type;

    public final Object target;

    public final Object argument;

    public final Object extra;

    /**
     * type comes last here, unlike the listeners that take it as the first argument.
     */
    public FormClickListener(Object target, Object argument, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                HKMainActivity.onPrimaryClick((HKMainActivity) this.target, (Integer) this.argument, (String) this.extra, view);
                return;
            case 1:
                FormFragment.Date date = (FormFragment.Date) this.extra;
                // target is the date's TextInputEditText, argument is the owning FormFragment and
                // extra is the FormFragment.Date field.
                FormFragment.Date.onDateFieldClick((TextInputEditText) this.target, (FormFragment) this.argument, date, view);
                return;
            default:
                ScreenLauncher.FlowCallback callback = (ScreenLauncher.FlowCallback) this.target;
                // A null callback ignores the click.
                if (callback != null) {
                    FlowStep item = (FlowStep) this.argument;
                    String campaignId = item.campaignId;
                    // extra must be a FieldContext. Each button style value is cast to String, so
                    // a non-string value throws ClassCastException. Both flags are false, unlike
                    // the true, true sent by the plain campaign paths.
                    ButtonStyle style = ((FieldContext) this.extra).button;
                    String title = (String) style.title;
                    String icon = (String) style.icon;
                    String color = (String) style.color;
                    callback.onResult(campaignId, title, (String) style.subtitle, icon, color, false, false);
                    return;
                }
                return;
        }
    }
}
