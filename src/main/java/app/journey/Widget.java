package app.journey;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * An embedded widget from the init reply: where it goes (clientElementId), its campaign and step,
 * who sees it (userFilters, inTargetGroup), how long its data stays fresh (ttl, ms) and its
 * content.
 */
public final class Widget {
    public String id = "";
    public String clientElementId = "";
    public String campaignId = "";
    public String name = "";
    public String type = "DEFAULT";
    public long ttl;
    public Double duration = 0d;
    public boolean inTargetGroup = true;
    public ArrayList userFilters = new ArrayList();
    public FlowStep flowStep;
    public WidgetProperties content;

    public Widget(JSONObject json) {
        // id is the element that the widget renders in: the widget view shows it only there.
        this.clientElementId = json.optString("clientElementId", "");
        this.id = this.clientElementId;
        this.campaignId = json.optString("campaignId", "");
        this.name = json.optString("name", json.optString("widgetId", ""));
        JSONObject content = json.optJSONObject("content");
        this.type = content != null ? content.optString("type", "DEFAULT") : "DEFAULT";
        this.ttl = json.optLong("ttl", 0);
        this.duration = json.optDouble("duration", 0);
        this.inTargetGroup = json.optBoolean("inTargetGroup", true);
        try {
            if (json.has("userFilters")) this.userFilters = UserFilter.parseFilters(json.getJSONArray("userFilters"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json.optJSONObject("flowStep") != null) this.flowStep = new FlowStep(json.optJSONObject("flowStep"));
        this.content = new WidgetProperties(content);
    }
}
