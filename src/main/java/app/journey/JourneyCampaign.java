/*
 * Builds a campaign of type JOURNEY from JSON, taking its id from journeyId. A JSON error stops at
 * that field but keeps the type and any fields read before it.
 */
package app.journey;

import app.plotline.survey.DrawableFactory;

import org.json.JSONException;
import org.json.JSONObject;

public final class JourneyCampaign extends Campaign {

    public JourneyCampaign(JSONObject json) {
        super(json);
        try {
            this.campaignType = "JOURNEY";
            this.triggerEvents = DrawableFactory.parseStringArray(json.getJSONArray("triggerEvents"));
            this.campaignId = json.getString("journeyId");
            this.userFilters = UserFilter.parseFilters(json.getJSONArray("userFilters"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
