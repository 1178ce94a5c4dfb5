/*
 * Indexes campaigns parsed from a JSON array by id and by trigger event. Its two untyped fields
 * change type with the method called: loadCampaigns needs both to hold HashMaps, and addPair needs
 * both to hold ArrayLists.
 */
package app.journey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public final class CampaignIndex {
    public Object campaignsById;
    public Object campaignIdsByEvent;

    public void loadCampaigns(JSONArray campaignArray) {
        for(int i = 0; i < campaignArray.length(); i++){
            try {
                Campaign campaign = new StudyCampaign(campaignArray.getJSONObject(i));
                // Only campaigns with a non-empty id, trigger events and user filters are indexed.
                // For example, a study payload without studyId keeps the default "" id and is
                // skipped.
                if(campaign.campaignId!=null && campaign.triggerEvents!=null && campaign.userFilters!=null && !campaign.campaignId.equals("")){
                    ((HashMap) this.campaignsById).put(campaign.campaignId, campaign);
                    for (String event : (ArrayList<String>) campaign.triggerEvents) {
//            Index the campaign under each of its trigger events.
                        HashMap campaignIdsByEvent = ((HashMap) this.campaignIdsByEvent);
                        // The HashSet keeps an id once per event, even when a trigger event
                        // repeats in the list.
                        if(!campaignIdsByEvent.containsKey(event)) campaignIdsByEvent.put(event, new HashSet<String>());
                        Set campaignIds = ((Set) campaignIdsByEvent.get(event));
                        campaignIds.add(campaign.campaignId);

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void addPair(int[] deviation_result, String deviation_result_string) {
        ((ArrayList)this.campaignsById).add(deviation_result);
        ((ArrayList)this.campaignIdsByEvent).add(deviation_result_string);
    }
}
