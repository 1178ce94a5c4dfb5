package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import app.journey.CardModel;
import app.kyc.ui.ChoiceItemView;
import app.kyc.ui.ChoiceRowView;
import app.kyc.ui.OptionGroupView;
import app.kyc.ui.TextInputView;
import app.kyc.ui.OptionItemView;
import app.plotline.survey.SurveyHandler;

import java.util.ArrayList;

import so.plotline.insights.R;

/**
 * A survey: one question card at a time in a scrolling container. Answers go to answerHandler,
 * which moves to the next card, the completion view, or closes the dialog.
 */
public final class SurveyDialog extends Dialog {
    public final String studyId;
    public final ArrayList questions;
    public final boolean showCompletion;
    public final String completionText;
    public final Boolean hideBranding;
    public final SurveyHandler answerHandler;
    public LinearLayout currentCard;

    public SurveyDialog(Activity activity, String studyId, ArrayList questions, boolean showCompletion,
                        String completionText, boolean hideBranding) {
        super(activity, R.style.ModalDialogTheme);
        this.studyId = studyId;
        this.questions = questions;
        this.showCompletion = showCompletion;
        this.completionText = completionText;
        this.hideBranding = hideBranding;
        NestedScrollView scrollView = new NestedScrollView(activity);
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scrollView);
        answerHandler = new SurveyHandler(this, container, scrollView);
        currentCard = card(activity, 0, questions, answerHandler, this.hideBranding);
        container.addView(currentCard);
        // A mandatory first question cannot be cancelled, like the ones that follow.
        setCancelable(!((CardModel) questions.get(0)).required);
        setCanceledOnTouchOutside(!((CardModel) questions.get(0)).required);
    }

    /** The card for the question at index: its type picks the view (an intro or other card is OptionItemView). */
    public static LinearLayout card(Context context, Integer index, ArrayList questions, SurveyHandler handler, Boolean hideBranding) {
        switch (((CardModel) questions.get(index)).type) {
            case "MCQ_SINGLE_CHOICE":
                return new ChoiceRowView(context, index, questions, handler, hideBranding);
            case "MCQ_MULTIPLE_CHOICE":
                return new OptionGroupView(context, index, questions, handler, hideBranding);
            case "RATING":
                return new ChoiceItemView(context, index, questions, handler, hideBranding);
            case "TEXT_INPUT":
                return new TextInputView(context, index, questions, handler, hideBranding);
            default:
                return new OptionItemView(context, index, questions, handler, hideBranding);
        }
    }

    public void dismissSurvey() {
        if (isShowing()) {
            dismiss();
        }
    }
}
