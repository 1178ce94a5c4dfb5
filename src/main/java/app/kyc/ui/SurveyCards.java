/*
 * Builds and styles survey answer cards. bind inflates the shared card layout into the given card,
 * colours its parts through StringUtils.resolveColor, sets the progress and counter, and returns
 * the options container that the caller fills. styleOption styles each option row, and
 * animateColors moves a row's colours when its state changes. submitButton later reveals the
 * continue button that bind hid, so bind must run on the card first.
 */
package app.kyc.ui;

import app.journey.CardModel;
import app.plotline.survey.CardViewBinder;
import app.plotline.survey.DrawableFactory;
import app.plotline.survey.GradientColorUpdater;
import app.plotline.survey.StringUtils;
import app.plotline.survey.TextColorUpdater;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

/**
 * The parts that the answer cards (single and multi choice, rating, text input) share with
 * OptionItemView: the survey card inflated into the card view, its close button, title, description,
 * progress and footer styled as OptionItemView styles them.
 */
final class SurveyCards {
    private SurveyCards() {
    }

    /** Binds the card and returns its options layout; the continue button stays hidden. */
    static LinearLayout bind(LinearLayout card, CardModel item, int index, ArrayList items, Boolean hideCounter,
                             View.OnClickListener close) {
        Context context = card.getContext();
        // With a non-null root, inflate adds the layout as a child of card, so the later
        // findViewById calls on card find its views.
        View.inflate(context, 2131558621, card);
        LinearLayout container = (LinearLayout) card.findViewById(2131362419);
        container.setBackground(DrawableFactory.createBackground(StringUtils.backgroundRadius,
                StringUtils.resolveColor(context, 2131100275, StringUtils.backgroundColor)));
        int secondaryColor = StringUtils.resolveColor(context, 2131100278, StringUtils.descriptionColor);
        ImageView closeButton = (ImageView) card.findViewById(2131361978);
        closeButton.setImageDrawable(StringUtils.resolveDrawable(context, 2131231005, secondaryColor));
        // The listener is attached even when the next line hides the button.
        closeButton.setOnClickListener(close);
        if (item.hideCloseButton) closeButton.setVisibility(View.GONE);
        card.findViewById(2131362421).setVisibility(View.GONE);
        TextView titleView = (TextView) card.findViewById(2131362422);
        int titleColor = StringUtils.resolveColor(context, 2131100288, StringUtils.titleColor);
        CardViewBinder.styleText(titleView, item.title, titleColor, "TEXT_TYPE_TITLE");
        // This text is set after styling, so the label from getLabelWithMarker replaces whatever
        // text was there before.
        titleView.setText(CardViewBinder.getLabelWithMarker(context, item));
        TextView descriptionView = (TextView) card.findViewById(2131362022);
        CardViewBinder.styleText(descriptionView, item.description, secondaryColor, "TEXT_TYPE_DESCRIPTION");
        descriptionView.setText(item.description);
        ProgressBar progressBar = (ProgressBar) card.findViewById(2131362418);
        StringUtils.setProgressTint(progressBar, StringUtils.resolveColor(context, 2131100286, StringUtils.progressValueColor));
        StringUtils.setProgressBackgroundTint(progressBar, StringUtils.resolveColor(context, 2131100285, StringUtils.progressBackgroundColor));
        // Integer division over items.size() + 1, which is never zero. For example, with 4 items,
        // index 0 gives 20 and index 3 gives 80.
        progressBar.setProgress((index + 1) * 100 / (items.size() + 1));
        TextView counterView = (TextView) card.findViewById(2131362397);
        counterView.setTextColor(secondaryColor);
        // hideCounter is unboxed here, so it must not be null.
        if (hideCounter) counterView.setVisibility(View.GONE);
        // Hidden until submitButton shows the same view.
        card.findViewById(2131362093).setVisibility(View.GONE);
        CardViewBinder.applyStyles(container, titleView, descriptionView, progressBar, null, null, closeButton);
        // Runs after both texts are set, so it sees their final values.
        CardViewBinder.hideEmptyTexts(item, titleView, descriptionView);
        return (LinearLayout) card.findViewById(2131362404);
    }

    /** An option row's look: option text colour, option background and border, option padding. */
    static void styleOption(TextView row, String text) {
        Context context = row.getContext();
        row.setText(text);
        // The text is set first, then styled as option text.
        CardViewBinder.styleText(row, text, StringUtils.resolveColor(context, 2131100288, StringUtils.optionTextColor), "TEXT_TYPE_OPTION_TEXT");
        row.setBackground(StringUtils.createBackground(context, 2131230993, StringUtils.optionStyle.borderRadius,
                StringUtils.resolveColor(context, 2131100275, StringUtils.optionBackgroundColor), 2,
                StringUtils.resolveColor(context, 2131100278, StringUtils.optionBorderColor)));
        CardViewBinder.setPadding(row, StringUtils.optionPadding);
    }

    /** Moves the text's background fill and text colour to the given ones (GradientColorUpdater, TextColorUpdater). */
    static void animateColors(MaterialTextView text, int fill, int color) {
        // The background must be a GradientDrawable, or this cast throws ClassCastException.
        GradientDrawable background = (GradientDrawable) text.getBackground();
        // Starts from the fill colour now shown, so the change does not jump.
        ValueAnimator fillAnimator = ValueAnimator.ofArgb(background.getColor().getDefaultColor(), fill);
        fillAnimator.addUpdateListener(new GradientColorUpdater(background));
        ValueAnimator textAnimator = ValueAnimator.ofArgb(text.getCurrentTextColor(), color);
        textAnimator.addUpdateListener(new TextColorUpdater(text));
        AnimatorSet colors = new AnimatorSet();
        colors.playTogether(fillAnimator, textAnimator);
        // The duration set on the AnimatorSet applies to both animators, so fill and text colour
        // change together over 200 ms.
        colors.setDuration(200);
        colors.start();
    }

    /** The card's continue button, shown with the card's button text, enabled or not. */
    static TextView submitButton(LinearLayout card, CardModel item, boolean enabled, View.OnClickListener submit) {
        TextView button = (TextView) card.findViewById(2131362093);
        // A null or empty buttonText shows "Submit".
        button.setText(item.buttonText == null || item.buttonText.isEmpty() ? "Submit" : item.buttonText);
        button.setVisibility(View.VISIBLE);
        CardViewBinder.styleButton(button, enabled);
        CardViewBinder.applyMargins(button, false);
        button.setOnClickListener(submit);
        return button;
    }
}
