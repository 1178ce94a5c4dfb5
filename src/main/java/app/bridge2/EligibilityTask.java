package app.bridge2;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.campaign.CampaignTrigger;
import app.campaign.PlotlineSdk;
import app.data.WidgetChangeListener;
import app.journey.Campaign;
import app.journey.CardModel;
import app.kyc.ui.AppConstants;
import app.plotline.survey.StoryMediaHelper;
import dialogs.SurveyDialog;

/**
 * The SDK's eligibility outcome, picked by kind: 2 (built by ElementInspectCallback with the
 * elements found on the page) shows the page campaigns that the eligibility check (ValueComparator)
 * kept, on the current activity; 3 (StoryMediaHelper.prepareStory's listener for a study of the
 * trigger reply, argument the study) shows the study's questions in the survey dialog once their
 * media is prefetched.
 */
public final class EligibilityTask implements WidgetChangeListener, StoryMediaHelper.OnDoneListener {
    public final int kind;
    public final Object owner;
    public final Object argument;
    public List<Campaign> eligible = new ArrayList<>();

    public EligibilityTask(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public void onDataChanged(List<Campaign> newList, List<Campaign> oldList) {
        if (newList != null) eligible = newList;
        onDone();
    }

    @Override
    public void onDone() {
        if (kind == 2 && !eligible.isEmpty()) {
            CampaignTrigger.showCampaigns(eligible, "", new HashSet<String>(), new JSONObject(), PlotlineSdk.getInstance().getCurrentActivity(), false);
        } else if (kind == 3) {
            // The study's questions in the survey dialog; the next campaign may show once it closes.
            JSONObject study = (JSONObject) argument;
            JSONArray questions = study.optJSONArray("questions");
            List<CardModel> cards = new ArrayList<>();
            for (int i = 0; questions != null && i < questions.length(); i++) cards.add(CardModel.fromJson(questions.optJSONObject(i)));
            SurveyDialog dialog = AppConstants.showSurvey((Activity) owner, study.optString("studyId"), cards,
                    study.optBoolean("showCompletion", true), study.optString("completionText", "Thanks for your input"),
                    study.optBoolean("hideBranding"));
            dialog.setOnDismissListener(d -> PlotlineSdk.getInstance().campaignShowing = false);
            dialog.show();
        }
    }
}
