/*
 * Click listener for two retake buttons. Type 0 passes an Integer and a String to
 * HKMainActivity.onSecondaryClick. Any other value passes an AtomicInteger and a List to
 * HVRetakeActivity.onRetakeClick. number and argument are typed loosely so both sets fit, and the
 * casts in each branch must match the given type.
 */
package co.belrabex.hyperkyc.ui;

import android.view.View;

import co.belrabex.hypersnapsdk.activities.HVRetakeActivity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class RetakeClickListener implements View.OnClickListener {

    // Selects which handler onClick dispatches to.
    public final int type;

    public final AppCompatActivity activity;

    public final Number number;

    public final Object argument;

    /**
     * type is passed last, after the three values it governs.
     */
    public RetakeClickListener(AppCompatActivity activity, Number number, Object argument, int type) {
        this.type = type;
        this.activity = activity;
        this.number = number;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                HKMainActivity.onSecondaryClick((HKMainActivity) this.activity, (Integer) this.number, (String) this.argument, view);
                return;
            default:
                HVRetakeActivity.onRetakeClick((HVRetakeActivity) this.activity, (AtomicInteger) this.number, (List) this.argument, view);
                return;
        }
    }
}
