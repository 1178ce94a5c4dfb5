package app.campaign;

import android.app.Activity;
import android.util.Pair;

import app.bridge2.EligibilityTask;
import app.journey.StoryCard;
import app.logging.DebugLog;
import app.plotline.survey.StoryMediaHelper;
import java.util.ArrayList;

import java.util.HashSet;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's handler of the /sdk/campaign/trigger reply. The reply's data.flows holds the flows the
 * server chose for the trigger event: the
 * first one's steps are loaded into the FlowManager and its current step is shown on the activity
 * (or, with none given, the resumed one);
 * the flow's load time completes its entry in PlotlineSdk.timings. No flow, or a failed request,
 * leaves the SDK free to show another campaign.
 */
public final class TriggerResponseCallback implements Callback<ResponseBody> {
    public final Activity activity;
    public final HashSet<String> triggerEvents;
    public final boolean isEventTrigger;

    public TriggerResponseCallback(Activity activity, HashSet<String> triggerEvents, boolean isEventTrigger) {
        this.activity = activity;
        this.triggerEvents = triggerEvents;
        this.isEventTrigger = isEventTrigger;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        PlotlineSdk sdk = PlotlineSdk.getInstance();
        try {
            ResponseBody body = response.body();
            JSONObject data = body == null ? null : new JSONObject(body.string()).optJSONObject("data");
            JSONArray studies = data == null ? null : data.optJSONArray("studies");
            if (studies != null && studies.length() > 0) {
                // A triggered study: its cards' media are prefetched, then its questions show in the
                // survey dialog (EligibilityTask 3).
                JSONObject study = studies.getJSONObject(0);
                JSONArray questions = study.getJSONArray("questions");
                ArrayList<StoryCard> cards = new ArrayList<>();
                for (int i = 0; i < questions.length(); i++) cards.add(new StoryCard(questions.getJSONObject(i)));
                activity.runOnUiThread(() -> StoryMediaHelper.prepareStory(activity, cards, new EligibilityTask(3, activity, study)));
                return;
            }
            JSONArray flows = data == null ? null : data.optJSONArray("flows");
            if (flows == null || flows.length() == 0) {
                DebugLog.log("Campaign Trigger: nothing to show");
                sdk.campaignShowing = false;
                return;
            }
            JSONObject flow = flows.getJSONObject(0);
            String flowId = flow.optString("flowId");
            Pair<Long, Long> times = sdk.timings.get(flowId);
            if (times != null) sdk.timings.put(flowId, new Pair<>(times.first, System.currentTimeMillis()));
            sdk.flowManager.loadSteps(flowId, flow.optString("journeyId", ""), flow.optJSONArray("steps") != null ? flow.optJSONArray("steps") : new JSONArray());
            // An event tracked without an activity (a button's TRACK_EVENT) shows on the resumed one.
            sdk.flowManager.showCurrentFlowStep(CampaignTrigger.getResumedActivity(activity));
        } catch (Exception e) {
            e.printStackTrace();
            sdk.campaignShowing = false;
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        DebugLog.log("Campaign Trigger failed: " + t);
        PlotlineSdk.getInstance().campaignShowing = false;
    }
}
