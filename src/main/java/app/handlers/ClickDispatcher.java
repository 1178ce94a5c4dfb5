/*
 * Handles a view click in one of two ways chosen by kind: kind 0 reads a volume level from the
 * callback function and swaps the owner's volume icon between on and off drawables, and any other
 * kind passes owner, callback and the clicked view to the consent activity's static click handler.
 */
package app.handlers;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import app.res.DrawableLoader;

import co.belrabex.hypersnapsdk.activities.HVConsentActivity;

import kotlin.jvm.functions.Function0;

import so.plotline.insights.R;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    public ClickDispatcher(int kind, Object owner, Object callback) {
        this.kind = kind;
        this.target = owner;
        this.extra = callback;
    }

    @Override
    public final void onClick(View view) {
        Object owner = this.target;
        Object callback = this.extra;
        switch (this.kind) {
            case 0:
                StoryPresets storyPresets = (StoryPresets) owner;
                // A null result fails on unboxing and a non-Float result fails on the cast.
                float floatValue = (Float) ((Function0<?>) callback).invoke();
                if (floatValue > 0.0f) {
                    ImageView imageView = storyPresets.volumeIcon;
                    Resources resources = storyPresets.context.getResources();
                    imageView.setImageDrawable(DrawableLoader.Impl.getDrawable(resources, R.drawable.plotline_volume_on, null));
                    return;
                } else {
                    // Negative or NaN levels pass neither test and leave the icon unchanged; for
                    // example 0.5 shows the on icon and 0.0 the off icon.
                    if (floatValue == 0.0f) {
                        ImageView imageView = storyPresets.volumeIcon;
                        Resources resources = storyPresets.context.getResources();
                        imageView.setImageDrawable(DrawableLoader.Impl.getDrawable(resources, R.drawable.plotline_volume_off, null));
                        return;
                    }
                    return;
                }
            default:
                HVConsentActivity.onConsentClick((HVConsentActivity.ConsentState) owner, (HVConsentActivity) callback, view);
                return;
        }
    }
}
