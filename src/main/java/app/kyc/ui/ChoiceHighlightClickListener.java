/*
 * Responds to a tap on one cell of the rating scale. It redraws the cell's shape for its place in
 * the scale and, when highlight is set, tints the cell with the colour band its value falls in.
 * Half a second later it hands the value to DelayedSelectRunnable, which submits it, so the tint
 * shows before the answer goes out. The card's CardModel supplies the end positions and the three
 * band colours.
 */
package app.kyc.ui;

import app.plotline.survey.StringUtils;
import app.plotline.survey.SurveyHandler;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

public final class ChoiceHighlightClickListener implements View.OnClickListener {
    public final SurveyHandler submitter;
    public final ChoiceItemView item;
    public final Integer choiceId;
    public final TextView view;
    /**
     * The number shown in the cell; it is compared against firstChoice and lastChoice and later
     * submitted as text.
     */
    public final int position;
    /**
     * colorA and colorB become the fill and border of the untinted shape; ChoiceItemView passes
     * its option background and border colours.
     */
    public final int colorA;
    public final int colorB;
    public final boolean highlight;

    public ChoiceHighlightClickListener(ChoiceItemView item, int position, TextView view, int colorA, int colorB, boolean highlight, SurveyHandler submitter, Integer choiceId) {
        this.item = item;
        this.position = position;
        this.view = view;
        this.colorA = colorA;
        this.colorB = colorB;
        this.highlight = highlight;
        this.submitter = submitter;
        this.choiceId = choiceId;
    }

    @Override
    public final void onClick(View v) {
        // firstChoice is unboxed here, so it must not be null. The first, last and other
        // positions each get a different background shape.
        int firstId = this.item.item.firstChoice;
        int lastId = this.item.item.lastChoice;
        if (this.position == firstId) {
            this.view.setBackground(
                    StringUtils.createChoiceBackground(this.item.getContext(), 2131231013,
                            this.colorA, this.colorB, (Integer) null));
        } else if (this.position == lastId) {
            this.view.setBackground(
                    StringUtils.createChoiceBackground(this.item.getContext(), 2131231015,
                            this.colorA, this.colorB, (Integer) null));
        } else {
            this.view.setBackground(
                    StringUtils.createChoiceBackground(this.item.getContext(), 2131231011,
                            this.colorA, this.colorB, (Integer) null));
        }

        if (this.highlight) {
            int color;
            // Bands by value: up to 6 uses colorLow, 7 and 8 use colorMid, and 9 and above use
            // colorHigh, so a tap on 7 parses colorMid. Color.parseColor throws
            // IllegalArgumentException on an unparseable string, which ends the click before the
            // delayed submission is posted.
            if (this.position <= 6) {
                color = Color.parseColor(this.item.item.colorLow);
            } else if (this.position <= 8) {
                color = Color.parseColor(this.item.item.colorMid);
            } else {
                color = Color.parseColor(this.item.item.colorHigh);
            }

            int drawableRes;
            if (this.position == this.item.item.firstChoice.intValue()) {
                drawableRes = 2131231012;
            } else if (this.position == lastId) {
                drawableRes = 2131231014;
            } else {
                drawableRes = 2131231010;
            }

            // This replaces the shape set above, so with highlight on, the cell ends up filled and
            // bordered in the band colour alone.
            this.view.setBackground(
                    StringUtils.createChoiceBackground(this.item.getContext(), drawableRes, color, color, (Integer) null));
        }

        long delayMillis = 500L;
        // Handler() binds to the calling thread's Looper, here the UI thread that delivered the
        // click, so the delayed submission runs on that thread.
        Handler handler = new Handler();
        handler.postDelayed(
                new DelayedSelectRunnable(this.item, this.position, this.submitter, this.choiceId),
                delayMillis);
    }
}
