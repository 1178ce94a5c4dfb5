/*
 * The constructor lets Campaign parse the shared fields first. It then sets campaignType to FLOW
 * and takes campaignId from flowId, keeping the parent's id when flowId is missing. Each steps
 * entry that is an object becomes a FlowStep; other entries are skipped. The element fields
 * default to empty values rather than null.
 */
package app.journey;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A journey flow: a campaign whose steps show one after another. It carries its flow type
 * (e.g. PAGE, DECISION), the flows it depends on, and the element or condition that a page flow
 * waits for.
 */
public final class FlowCampaign extends Campaign {
    public String type;
    public String journeyId;
    public ArrayList dependencies = new ArrayList();
    public ArrayList steps = new ArrayList();
    public ElementCondition condition = new ElementCondition();
    /**
     * Stays null unless the JSON has a conditions object, whereas condition and elementCondition
     * are always set. A missing object gives an empty ElementCondition, which selects nothing.
     */
    public ElementCondition conditions;
    public ElementCondition elementCondition = new ElementCondition();
    public String elementId = "";
    public String elementLabel = "";
    public JSONArray elementPath = new JSONArray();
    public String pageTrigger;
    public boolean flagged;

    public FlowCampaign(JSONObject json) {
        super(json);
        this.campaignType = "FLOW";
        // Uses the id the parent already read as the fallback, so it is overwritten only when
        // flowId is present.
        this.campaignId = json.optString("flowId", this.campaignId);
        this.journeyId = json.optString("journeyId", null);
        this.type = json.optString("type", null);
        this.dependencies = FlowStep.strings(json.optJSONArray("dependencies"));
        if (json.optJSONArray("steps") != null) {
            for (int i = 0; i < json.optJSONArray("steps").length(); i++) {
                JSONObject step = json.optJSONArray("steps").optJSONObject(i);
                if (step != null) this.steps.add(new FlowStep(step));
            }
        }
        this.condition = new ElementCondition(json.optJSONObject("condition"));
        if (json.optJSONObject("conditions") != null) this.conditions = new ElementCondition(json.optJSONObject("conditions"));
        this.elementCondition = new ElementCondition(json.optJSONObject("elementCondition"));
        this.elementId = json.optString("elementId", "");
        this.elementLabel = json.optString("elementLabel", "");
        // Keeps the empty array default when elementPath is absent or not an array.
        if (json.optJSONArray("elementPath") != null) this.elementPath = json.optJSONArray("elementPath");
        this.pageTrigger = json.optString("pageTrigger", null);
        this.flagged = json.optBoolean("flagged", false);
    }
}
