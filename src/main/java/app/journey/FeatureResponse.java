package app.journey;

import org.json.JSONObject;

/** A stored feature flag (an init reply featureFlags entry): on for users in its target group. */
public final class FeatureResponse {
    public boolean enabled;
    public Object payload;

    public FeatureResponse(JSONObject json) {
        this.enabled = json.optBoolean("inTargetGroup", false);
        this.payload = json.opt("payload");
    }
}
