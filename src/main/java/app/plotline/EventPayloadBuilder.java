/*
 * Turns a list of campaigns plus fetched user and event attributes into one JSON trigger request.
 * The constructor only stores its five arguments, and all the work happens in deliver, which the
 * attribute fetch task calls once attributes are ready. deliver sorts campaign ids into arrays by
 * type and adds the trigger event, properties and attributes. It then takes headers from
 * PlotlineTracker.buildCommonParams(null) and enqueues triggerCampaign, so the server's answer
 * goes straight to listener.
 */
package app.plotline;

import app.data.UserAttribute;

import app.inspect.AttributeFetchTask;

import app.journey.Campaign;
import app.journey.FlowCampaign;

import app.campaign.TriggerResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Builds the campaign-trigger body once attributes arrive, then enqueues it through apiService
 * with listener as the response callback.
 */
public final class EventPayloadBuilder implements AttributeFetchTask.AttributesCallback {
    public final List campaigns;
    public final JSONObject properties;
    public final PushApi apiService;
    public final TriggerResponseCallback listener;
    public final String triggerEvent;

    public EventPayloadBuilder(List campaigns, String triggerEvent, JSONObject properties,
                               PushApi apiService, TriggerResponseCallback listener) {
        this.campaigns = campaigns;
        this.triggerEvent = triggerEvent;
        this.properties = properties;
        this.apiService = apiService;
        this.listener = listener;
    }

    @Override
    public final void deliver(ArrayList attributes, HashMap eventAttributes) {
        List campaigns = this.campaigns;
        String triggerEvent = this.triggerEvent;
        JSONObject payload = new JSONObject();
        JSONArray flowIds = new JSONArray();
        JSONArray journeyFlowIds = new JSONArray();
        JSONArray studyIds = new JSONArray();
        JSONArray journeyIds = new JSONArray();
        JSONObject userAttributesJson = new JSONObject();

        try {
            // Campaign order is kept within each id array, and a campaign of an unrecognised type
            // lands in none of them.
            for (Object campaignObj : campaigns) {
                Campaign campaign = (Campaign) campaignObj;
                String campaignType = campaign.campaignType;

                switch (campaignType) {
                    case "JOURNEY":
                        journeyIds.put(campaign.campaignId);
                        break;
                    case "FLOW":
                        // Each FLOW campaign is cast to FlowCampaign. A flow inside a journey goes
                        // out as a pair, e.g. flow f1 in journey j1 becomes
                        // {"journeyId":"j1","flowId":"f1"} in journeyFlowIds, while a flow with no
                        // journey adds just f1 to flowIds.
                        FlowCampaign flowCampaign = (FlowCampaign) campaign;
                        if (flowCampaign.journeyId != null) {
                            JSONObject journeyFlow = new JSONObject();
                            journeyFlow.put("journeyId", flowCampaign.journeyId);
                            journeyFlow.put("flowId", flowCampaign.campaignId);
                            journeyFlowIds.put(journeyFlow);
                        } else {
                            flowIds.put(flowCampaign.campaignId);
                        }
                        break;
                    case "STUDY":
                        studyIds.put(campaign.campaignId);
                        break;
                    default:
                        // unknown campaign type — ignore
                }
            }

            // Attributes are flattened into one object keyed by attribute key, so a repeated key
            // keeps the last value put.
            for (Object attrObj : attributes) {
                UserAttribute attr = (UserAttribute) attrObj;
                userAttributesJson.put(attr.key, attr.value);
            }

            JSONObject eventAttributesJson = new JSONObject(eventAttributes);

            payload.put("flowIds", flowIds);
            payload.put("studyIds", studyIds);
            payload.put("journeyIds", journeyIds);
            payload.put("journeyFlowIds", journeyFlowIds);
            payload.put("triggerEvent", triggerEvent);

            // The body always carries a properties object, which is empty when none was given.
            if (properties != null) {
                payload.put("properties", properties);
            } else {
                payload.put("properties", new JSONObject());
            }

            payload.put("userAttributes", userAttributesJson);
            payload.put("eventAttributes", eventAttributesJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request is built and sent even after a JSONException, carrying whatever fields were
        // put before it; the null context means buildCommonParams cannot use its stored fallbacks.
        HashMap headers = PlotlineTracker.buildCommonParams(null);
        String bodyStr = payload.toString();
        apiService.triggerCampaign(headers, bodyStr)
                .enqueue(listener);
    }
}
