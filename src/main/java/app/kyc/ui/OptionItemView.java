/*
 * Builds a survey card that has only content and a continue button, with no answers to pick. It
 * inflates a layout and binds the CardModel at index to its background, close button, image or
 * other media, title, description, progress bar, counter and button. Continue reports the list
 * ["SUBMIT"] through WorkflowClickListener kind 1, and close reports a dismissal through
 * ItemClickListener.
 */
package app.kyc.ui;

import app.journey.CardModel;
import app.plotline.survey.CardViewBinder;
import app.plotline.survey.DrawableFactory;
import app.plotline.survey.StringUtils;
import app.plotline.survey.SurveyHandler;
import app.player2.ViewUtils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;

public final class OptionItemView extends LinearLayout {
    /**
     * The card at index; it is read in the constructor, and the close and continue listeners read
     * its id.
     */
    public final CardModel item;

    public OptionItemView(Context context, final Integer index, ArrayList items, SurveyHandler submitter, Boolean hideCounter) {
        super(context);
        this.item = (CardModel) items.get(index.intValue());
        // Inflating with this view as root attaches the layout's views to this LinearLayout, so
        // the findViewById calls below search it.
        View.inflate(this.getContext(), 2131558621, this);

        LinearLayout container = (LinearLayout) this.findViewById(2131362419);
        int backgroundColor = StringUtils.resolveColor(this.getContext(), 2131100275, StringUtils.backgroundColor);
        container.setBackground(DrawableFactory.createBackground(StringUtils.backgroundRadius, backgroundColor));

        ImageView closeButton = (ImageView) this.findViewById(2131361978);
        closeButton.setOnClickListener(new ItemClickListener(this, submitter, index));
        // The same secondary colour tints the close icon, the description and the counter.
        int secondaryColor = StringUtils.resolveColor(this.getContext(), 2131100278, StringUtils.descriptionColor);
        closeButton.setImageDrawable(StringUtils.resolveDrawable(this.getContext(), 2131231005, secondaryColor));
        // The close button keeps its listener even when it is hidden.
        if (this.item.hideCloseButton) {
            closeButton.setVisibility(View.GONE);
        }

        ImageView imageView = (ImageView) this.findViewById(2131362421);
        String imageUrl = this.item.imageUrl;
        // A null or empty imageUrl hides the image and hands the media container and Lottie view
        // to bindMedia instead.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            int imageWidth = (int) ViewUtils.dpToPx(this.item.imageWidth);
            // A width that converts to 0 or less leaves the layout's own width in place.
            if (imageWidth > 0) {
                imageView.getLayoutParams().width = imageWidth;
            }
            ViewUtils.loadImage(this.item.imageUrl, context, imageView);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
            CardViewBinder.bindMedia(this.item, context, (LinearLayout) this.findViewById(2131362270),
                    (LottieAnimationView) this.findViewById(2131362534));
        }

        TextView titleView = (TextView) this.findViewById(2131362422);
        int titleColor = StringUtils.resolveColor(this.getContext(), 2131100288, StringUtils.titleColor);
        CardViewBinder.styleText(titleView, this.item.title, titleColor, "TEXT_TYPE_TITLE");
        // This is set after styleText, so the label returned by getLabelWithMarker is the text
        // that shows.
        titleView.setText(CardViewBinder.getLabelWithMarker(context, this.item));

        TextView descriptionView = (TextView) this.findViewById(2131362022);
        CardViewBinder.styleText(descriptionView, this.item.description, secondaryColor, "TEXT_TYPE_DESCRIPTION");
        // description must not be null here; an empty one hides the view.
        if (this.item.description.equals("")) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setText(this.item.description);
        }

        ProgressBar progressBar = (ProgressBar) this.findViewById(2131362418);
        int progressColor = StringUtils.resolveColor(this.getContext(), 2131100286, StringUtils.progressValueColor);
        int progressBgColor = StringUtils.resolveColor(this.getContext(), 2131100285, StringUtils.progressBackgroundColor);
        StringUtils.setProgressTint(progressBar, progressColor);
        StringUtils.setProgressBackgroundTint(progressBar, progressBgColor);
        // Integer progress counts one extra step. With 3 items, index 0 shows 1*100/4 = 25 and the
        // last index 2 shows 300/4 = 75, so this card never fills the bar.
        progressBar.setProgress((index.intValue() + 1) * 100 / (items.size() + 1));

        TextView counterView = (TextView) this.findViewById(2131362397);
        counterView.setTextColor(secondaryColor);
        // hideCounter is unboxed, so a null value throws here.
        if (hideCounter) {
            counterView.setVisibility(View.GONE);
        }

        TextView continueButton = (TextView) this.findViewById(2131362093);
        int continueBgColor = StringUtils.resolveColor(this.getContext(), 2131100276, StringUtils.buttonBackgroundColor);
        continueButton.setBackground(StringUtils.createBackground(this.getContext(), 2131230993,
                StringUtils.buttonStyle.borderRadius, continueBgColor, 0, 0));
        int continueTextColor = StringUtils.resolveColor(this.getContext(), 2131100277, StringUtils.buttonTextColor);
        CardViewBinder.styleText(continueButton, this.item.buttonText, continueTextColor, "TEXT_TYPE_BUTTON_TEXt");
        continueButton.setText(this.item.buttonText);
        continueButton.setVisibility(View.VISIBLE);
        // A buttonWidth of -1 means full width with centered text.
        if (StringUtils.buttonWidth == -1) {
            continueButton.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            continueButton.setGravity(Gravity.CENTER);
        }

        // Continue sends the single value "SUBMIT" with FALSE, whereas close sends an empty list
        // with TRUE.
        continueButton.setOnClickListener(new WorkflowClickListener(this, submitter, index, 1));
        // The shared styling and the hiding of empty texts run last, after every view has its text
        // and colours.
        CardViewBinder.applyStyles(container, titleView, descriptionView, progressBar, continueButton, closeButton, imageView);
        CardViewBinder.hideEmptyTexts(this.item, titleView, descriptionView);
    }
}
