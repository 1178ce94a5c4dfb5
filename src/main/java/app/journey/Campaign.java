/*
 * Builds a campaign from a JSON payload. It starts from defaults: an empty id, no labels, the
 * frequency cap honoured and a hidden default loader. Each default is overwritten when its key is
 * present in the payload. Parsing runs top to bottom inside one try block, so a JSONException
 * keeps whatever was already set and leaves the rest at their defaults. Trigger events and user
 * attributes become lists, user filters become UserFilter objects, and dismiss event names are
 * gathered into a set.
 */
package app.journey;

import app.plotline.survey.DrawableFactory;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Campaign {
    public String campaignId = "";
    public ArrayList triggerEvents =  new ArrayList();
    /**
     * Stays null when the payload has no userFilters key, unlike the list fields beside it, which
     * start empty.
     */
    public ArrayList userFilters;
    public ArrayList userAttributes = new ArrayList();
    public JSONObject eventAttributes;
    /**
     * Final and created before parsing, so it is never null; an event name repeated in the payload
     * is stored once.
     */
    public final HashSet dismissEvents;

    public Campaign(JSONObject payload) {
        this.eventAttributes =  new JSONObject();
        this.campaignType = "";
        this.labels = null;
        this.shouldIgnoreFreqCap = false;
        // Used unless the payload carries loaderSettings, in which case a LoaderConfig built from
        // that object replaces it.
        LoaderConfig defaultLoaderSettings = new LoaderConfig();
        defaultLoaderSettings.loaderUrl = "";
        defaultLoaderSettings.loaderBackgroundColor = "";
        defaultLoaderSettings.loaderMaxDuration = 5000;
        defaultLoaderSettings.shouldShowLoader = false;
        defaultLoaderSettings.loaderWidth = 150.0F;
        this.loaderSettings = defaultLoaderSettings;
        this.dismissEvents = new HashSet<String>();
        try {
            if (payload.has("triggerEvents")) {
                this.triggerEvents = DrawableFactory.toList(payload.getJSONArray("triggerEvents"));
            }
            if (payload.has("userFilters")) {
                this.userFilters = UserFilter.parseFilters(payload.getJSONArray("userFilters"));
            }
            if (payload.has("userAttributes")) {
                this.userAttributes = DrawableFactory.toList(payload.getJSONArray("userAttributes"));
            }
            if (payload.has("eventAttributes")) {
                this.eventAttributes = payload.getJSONObject("eventAttributes");
            }
            this.shouldIgnoreFreqCap = payload.optBoolean("shouldIgnoreFreqCap", false);
            if(payload.has("loaderSettings")){
                this.loaderSettings = new LoaderConfig(payload.getJSONObject("loaderSettings"));
            }

            this.labels = payload.optJSONObject("labels");
            // Read with getJSONArray, so a payload without dismissEvents throws here after every
            // other field is set, leaving the set empty.
            JSONArray dismissEvents = payload.getJSONArray("dismissEvents");
            for ( int i =0; i < dismissEvents.length(); i++){
                this.dismissEvents.add(dismissEvents.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public String campaignType;
    public JSONObject labels;
    public Boolean shouldIgnoreFreqCap;
    public LoaderConfig loaderSettings;
}
