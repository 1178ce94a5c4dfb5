package dispatch;

import androidx.fragment.app.FragmentActivity;

import app.campaign.CampaignTrigger;
import app.player2.RewardListener;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * The SDK's deferred trigger work, picked by kind: 2 runs the eligibility check of an event's
 * candidate campaigns on the main thread, after the active flow has handled the same event; 16
 * notifies the RewardListener held in target that its reward was granted.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final ArrayList campaigns;
    public final String eventName;
    public final HashSet<String> events;
    public final JSONObject properties;
    public final FragmentActivity activity;
    public Object target;

    public TaskRunnable(ArrayList campaigns, String eventName, HashSet<String> events, JSONObject properties, FragmentActivity activity, int kind) {
        this.kind = kind;
        this.campaigns = campaigns;
        this.eventName = eventName;
        this.events = events;
        this.properties = properties;
        this.activity = activity;
    }

    public TaskRunnable(int kind, Object target) {
        this(null, null, null, null, null, kind);
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 16) ((RewardListener) target).onRewarded();
        if (kind == 2) CampaignTrigger.checkEligibility(campaigns, eventName, events, properties, activity);
    }
}
