/*
 * Static helpers that build and style the views of a survey card. bindMedia either fills a media
 * container with an element view built right away or, for VIDEO media, sizes a black box, starts
 * an optional looping Lottie loader and hands a ViewReadyCallback to StoryMediaHelper to build the
 * real view once the video is cached. The margin and padding helpers take four-value arrays,
 * convert each value with Dimensions.toPixels and reorder them for the Android setters. The
 * remaining methods apply the shared StringUtils margins, colors and text styles to title,
 * description, button and image views.
 */
package app.plotline.survey;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.Arrays;

import app.journey.CardModel;
import app.journey.FieldContext;
import app.journey.FlowStep;
import app.journey.TextStyle;
import app.player2.Dimensions;
import app.player2.TemplateViewBuilder;
import so.plotline.insights.R;

public final class CardViewBinder {

    public static void bindMedia(CardModel feedbackCard, Context context, LinearLayout mediaContainer, LottieAnimationView lottieView) {
        View mediaView;
        // A null card or null media leaves the container untouched.
        if (feedbackCard == null || feedbackCard.media == null) {
            return;
        }
        // Media reuses the close button margins in both branches.
        float[] mediaMargins = StringUtils.closeButtonMargin;
        // Non-video media is built synchronously. Video instead waits for caching through
        // ViewReadyCallback.
        if (!feedbackCard.media.type.equals("VIDEO")) {
            // Media is already known to be non-null here, so in this branch only a non-null
            // overlay leaves mediaView null.
            if (feedbackCard.media == null || feedbackCard.overlay != null) {
                mediaView = null;
            } else {
                FlowStep flowStep = new FlowStep();
                mediaView = TemplateViewBuilder.createElementView(context, feedbackCard.media, flowStep, null, false, true);
            }
            // When no view is built, nothing is added and no margins are set.
            if (mediaView != null) {
                mediaContainer.addView(mediaView);
                setMargins(mediaContainer, mediaMargins);
                return;
            }
            return;
        }
        // For video, the container is sized in pixels from the media's width and height and
        // painted black until the cached view arrives.
        ViewGroup.LayoutParams mediaParams = mediaContainer.getLayoutParams();
        mediaParams.width = (int) Dimensions.toPixels(feedbackCard.media.width);
        mediaParams.height = (int) Dimensions.toPixels(feedbackCard.media.height);
        mediaContainer.setBackgroundColor(Color.BLACK);
        mediaContainer.setLayoutParams(mediaParams);
        // An empty lottieUrl skips the loader animation entirely.
        if (!feedbackCard.media.step.lottieUrl.isEmpty()) {
            // A repeat count of -1 is ValueAnimator.INFINITE, so the loader loops until it is
            // stopped.
            lottieView.setRepeatCount(-1);
            LottieLoader.load(context, lottieView, feedbackCard.media.step.lottieUrl);
            // The loader is square, with lottieSize converted to pixels for both width and height,
            // and it is centered in the container.
            LinearLayout.LayoutParams animParams = new LinearLayout.LayoutParams((int) Dimensions.toPixels(feedbackCard.media.step.lottieSize), (int) Dimensions.toPixels(feedbackCard.media.step.lottieSize));
            animParams.gravity = Gravity.CENTER;
            lottieView.setLayoutParams(animParams);
            lottieView.playAnimation();
        }
        // This callback builds the media view after caching finishes, so it gets the same card,
        // container and loader.
        ViewReadyCallback viewReadyCallback = new ViewReadyCallback(feedbackCard, context, mediaContainer, lottieView);
        StoryMediaHelper.cacheVideo(context, Arrays.asList(new FieldContext[]{feedbackCard.media}), viewReadyCallback);
        // Margins are applied right away, before the cached view exists.
        setMargins(mediaContainer, mediaMargins);
    }

    /**
     * Returns the title unchanged when the card is not required. Otherwise it appends '*' and
     * colors only that character: for title "Rate us" (length 7), the span covers index 7 to 8.
     * Any exception while building the span falls back to the plain title.
     */
    public static CharSequence getLabelWithMarker(Context context, CardModel card) {
        String question = card.title;
        if (card.required) {
            try {
                SpannableString text = new SpannableString(question + '*');
                text.setSpan(new ForegroundColorSpan(StringUtils.resolveColor(context, R.color.plotline_required_asterisk, StringUtils.asteriskColor)), question.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return text;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return question;
    }

    /**
     * Collapses the title or description view when its text is empty by setting zero height and
     * zero margins, so the empty view takes no space. Each view is handled in its own try, so a
     * failure on the title does not stop the description.
     */
    public static void hideEmptyTexts(CardModel feedbackCard, TextView titleView, TextView descriptionView) {
        if (feedbackCard == null) {
            return;
        }
        if (feedbackCard.title.isEmpty()) {
            try {
                titleView.setHeight(0);
                float[] zeroMargins = {0.0f, 0.0f, 0.0f, 0.0f};
                setMargins(titleView, zeroMargins);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (feedbackCard.description.isEmpty()) {
            try {
                descriptionView.setHeight(0);
                float[] zeroMargins = {0.0f, 0.0f, 0.0f, 0.0f};
                setMargins(descriptionView, zeroMargins);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    // Arrays are ordered top, right, bottom, left.
    public static void setPadding(View view, float[] padding) {
        // A null view is ignored. View.setPadding takes left, top, right, bottom, so index 3 goes
        // first, then 0, 1 and 2. An array shorter than four throws.
        if (view != null) {
            view.setPadding((int) Dimensions.toPixels(padding[3]), (int) Dimensions.toPixels(padding[0]), (int) Dimensions.toPixels(padding[1]), (int) Dimensions.toPixels(padding[2]));
        }
    }

    /**
     * Uses the same index order as setPadding. It works only when the view's layout params are
     * MarginLayoutParams; otherwise the cast fails, the exception is printed and the view keeps
     * its margins.
     */
    public static void setMargins(View view, float[] margins) {
        if (view == null) {
            return;
        }
        try {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.setMargins((int) Dimensions.toPixels(margins[3]), (int) Dimensions.toPixels(margins[0]), (int) Dimensions.toPixels(margins[1]), (int) Dimensions.toPixels(margins[2]));
            // The params are set again so the view is laid out with the new margins.
            view.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always applies the button margins. Button padding is added only when topIsZero is false.
     */
    public static void applyMargins(View matButton, boolean topIsZero) {
        if (matButton != null) {
            try {
                setMargins(matButton, StringUtils.buttonMargin);
                if (topIsZero) {
                    return;
                }
                setPadding(matButton, StringUtils.buttonPadding);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies the shared StringUtils spacing to a whole card. Every view is optional: a null
     * argument is skipped, and setPadding ignores a null cardView itself.
     */
    public static void applyStyles(LinearLayout cardView, TextView txtTitle, TextView txtDesc, ProgressBar progressBar, TextView btnForward, ImageView imgCard, ImageView imgClose) {
        setPadding(cardView, StringUtils.backgroundPadding);
        if (txtTitle != null) {
            setMargins(txtTitle, StringUtils.titleMargin);
        }
        if (txtDesc != null) {
            setMargins(txtDesc, StringUtils.descriptionMargin);
        }
        if (progressBar != null) {
            setMargins(progressBar, StringUtils.progressMargin);
        }
        if (btnForward != null) {
            setMargins(btnForward, StringUtils.buttonMargin);
            setPadding(btnForward, StringUtils.buttonPadding);
        }
        if (imgCard != null) {
            setMargins(imgCard, StringUtils.contentMargin);
        }
        if (imgClose != null) {
            setMargins(imgClose, StringUtils.closeButtonMargin);
        }
    }

    /**
     * Uses the normal button colors when enabled and the disabled ones otherwise, each resolved
     * from a color resource with a StringUtils fallback. A null isEnabled throws when it is
     * unboxed for setEnabled.
     */
    public static void styleButton(TextView view, Boolean isEnabled) {
        view.setEnabled(isEnabled);
        int backColor = StringUtils.resolveColor(view.getContext(), R.color.plotline_button_background, StringUtils.buttonBackgroundColor);
        int txtColor = StringUtils.resolveColor(view.getContext(), R.color.plotline_button_text, StringUtils.buttonTextColor);
        if (!isEnabled.booleanValue()) {
            backColor = StringUtils.resolveColor(view.getContext(), R.color.plotline_disabled_button_background, StringUtils.disabledButtonBackgroundColor);
            txtColor = StringUtils.resolveColor(view.getContext(), R.color.plotline_disabled_button_text, StringUtils.disabledButtonTextColor);
        }
        // Both states share the rounded button drawable and buttonStyle's borderRadius; only the
        // fill color differs.
        view.setBackground(StringUtils.createBackground(view.getContext(), R.drawable.plotline_rounded_button, StringUtils.buttonStyle.borderRadius, backColor, 0, 0));
        view.setTextColor(txtColor);
    }

    /**
     * Picks the StringUtils style that matches textType, taken through clone(). An unrecognised
     * textType returns without touching the view.
     */
    public static void styleText(TextView textView, String text, int fallbackColor, String textType) {
        TextStyle style;
        switch (textType) {
            case "TEXT_TYPE_TITLE":
                style = StringUtils.titleStyle.clone();
                break;
            case "TEXT_TYPE_DESCRIPTION":
                style = StringUtils.descriptionStyle.clone();
                break;
            case "TEXT_TYPE_OPTION_TEXT":
                style = StringUtils.optionStyle.clone();
                style.borderColor = "";
                break;
            case "TEXT_TYPE_BUTTON_TEXt":
                style = StringUtils.buttonStyle.clone();
                break;
            default:
                return;
        }
        // The background color is always cleared, and option text also loses its border color,
        // before the style is applied.
        style.bgColor = "";
        ArrayList<String> decoration = style.textDecorations;
        String fontFamily = style.fontFamily;
        // The full style goes through applyTextStyle only when fontFamily, textDecorations,
        // fontWeight and fontUrl are all non-null and at least one of fontFamily and fontUrl is
        // non-empty. With fontFamily "" and fontUrl "", only the fallback color is set.
        if (fontFamily != null && decoration != null && style.fontWeight != null) {
            String fontUrl = style.fontUrl;
            if (fontUrl != null && (!fontFamily.equals("") || !fontUrl.equals(""))) {
                TemplateViewBuilder.applyTextStyle(textView.getContext(), new FieldContext(), style, textView, text, false);
                return;
            }
        }
        textView.setTextColor(fallbackColor);
    }
}
