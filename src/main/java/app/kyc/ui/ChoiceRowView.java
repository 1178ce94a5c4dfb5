package app.kyc.ui;

import app.journey.CardModel;

import app.plotline.survey.CardViewBinder;
import app.plotline.survey.DrawableFactory;
import app.plotline.survey.StringUtils;
import app.plotline.survey.SurveyHandler;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Holder view. item must be set before a listener reads item.id.
 */
public final class ChoiceRowView extends LinearLayout {
    public ArrayList selected;
    public CardModel item;

    public ChoiceRowView(Context context) {
        super(context);
    }

    /**
     * The single-choice card (MCQ_SINGLE_CHOICE): the survey card with one row per option; tapping a
     * row submits its optionId, and the close button dismisses (WorkflowClickListener case 0).
     */
    public ChoiceRowView(Context context, Integer index, ArrayList items, SurveyHandler submitter, Boolean hideCounter) {
        super(context);
        this.item = (CardModel) items.get(index.intValue());
        this.selected = new ArrayList();
        View.inflate(context, 2131558621, this);
        LinearLayout container = (LinearLayout) findViewById(2131362419);
        container.setBackground(DrawableFactory.createBackground(StringUtils.backgroundRadius,
                StringUtils.resolveColor(context, 2131100275, StringUtils.backgroundColor)));
        int secondaryColor = StringUtils.resolveColor(context, 2131100278, StringUtils.descriptionColor);
        ImageView closeButton = (ImageView) findViewById(2131361978);
        closeButton.setImageDrawable(StringUtils.resolveDrawable(context, 2131231005, secondaryColor));
        closeButton.setOnClickListener(new WorkflowClickListener(this, submitter, index, 0));
        if (item.hideCloseButton) closeButton.setVisibility(View.GONE);
        findViewById(2131362421).setVisibility(View.GONE);
        TextView titleView = (TextView) findViewById(2131362422);
        int titleColor = StringUtils.resolveColor(context, 2131100288, StringUtils.titleColor);
        CardViewBinder.styleText(titleView, item.title, titleColor, "TEXT_TYPE_TITLE");
        titleView.setText(CardViewBinder.getLabelWithMarker(context, item));
        TextView descriptionView = (TextView) findViewById(2131362022);
        CardViewBinder.styleText(descriptionView, item.description, secondaryColor, "TEXT_TYPE_DESCRIPTION");
        descriptionView.setText(item.description);
        ProgressBar progressBar = (ProgressBar) findViewById(2131362418);
        StringUtils.setProgressTint(progressBar, StringUtils.resolveColor(context, 2131100286, StringUtils.progressValueColor));
        StringUtils.setProgressBackgroundTint(progressBar, StringUtils.resolveColor(context, 2131100285, StringUtils.progressBackgroundColor));
        progressBar.setProgress((index.intValue() + 1) * 100 / (items.size() + 1));
        TextView counterView = (TextView) findViewById(2131362397);
        counterView.setTextColor(secondaryColor);
        if (hideCounter) counterView.setVisibility(View.GONE);
        findViewById(2131362093).setVisibility(View.GONE);
        LinearLayout options = (LinearLayout) findViewById(2131362404);
        int optionText = StringUtils.resolveColor(context, 2131100288, StringUtils.optionTextColor);
        int optionBackground = StringUtils.resolveColor(context, 2131100275, StringUtils.optionBackgroundColor);
        int optionBorder = StringUtils.resolveColor(context, 2131100278, StringUtils.optionBorderColor);
        for (int i = 0; item.options != null && i < item.options.length(); i++) {
            JSONObject option = item.options.optJSONObject(i);
            String optionId = option.optString("optionId");
            TextView row = new TextView(context);
            row.setText(option.optString("optionText"));
            CardViewBinder.styleText(row, row.getText().toString(), optionText, "TEXT_TYPE_OPTION_TEXT");
            row.setBackground(StringUtils.createBackground(context, 2131230993, StringUtils.optionStyle.borderRadius,
                    optionBackground, 2, optionBorder));
            CardViewBinder.setPadding(row, StringUtils.optionPadding);
            row.setOnClickListener(v -> {
                selected.clear();
                selected.add(optionId);
                submitter.onAnswerSubmitted(index, Boolean.FALSE, new ArrayList(selected));
            });
            options.addView(row);
            CardViewBinder.setMargins(row, StringUtils.optionMargin);
        }
        CardViewBinder.applyStyles(container, titleView, descriptionView, progressBar, null, null, closeButton);
        CardViewBinder.hideEmptyTexts(item, titleView, descriptionView);
    }
}
