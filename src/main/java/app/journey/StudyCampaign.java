/*
 * Parses a study campaign on top of Campaign, marking it STUDY and taking its id from studyId.
 * Here triggerEvents and userFilters are required and read a second time.
 */
package app.journey;

import app.plotline.survey.DrawableFactory;

import org.json.JSONException;
import org.json.JSONObject;

public final class StudyCampaign extends Campaign {
    public StudyCampaign(JSONObject payload) {
        super(payload);
        try {
            this.campaignType = "STUDY";
            this.triggerEvents = DrawableFactory.toList( payload.getJSONArray("triggerEvents"));
            this.userFilters = UserFilter.parseFilters(payload.getJSONArray("userFilters"));
            this.campaignId = payload.getString("studyId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
