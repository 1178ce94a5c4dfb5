package app.bridge2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

import app.campaign.CampaignTrigger;
import app.campaign.PlotlineSdk;
import app.data.WidgetChangeListener;
import app.journey.Campaign;
import app.plotline.survey.StoryMediaHelper;

/**
 * The SDK's eligibility outcome, picked by kind: 2 (built by ElementInspectCallback with the
 * elements found on the page) shows the page campaigns that the eligibility check (ValueComparator)
 * kept, on the current activity; as StoryMediaHelper.prepareStory's listener it shows them once
 * their media is prefetched.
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
        }
    }
}
