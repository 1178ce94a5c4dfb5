package app.journey;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * An event kept on the device (the "copy events locally" mode): its name, properties and time.
 * The SDK's own instance holds the session's values and the time each was set.
 */
public final class SessionStore {
    public String name;
    public JSONObject properties;
    public long timestamp;
    public HashMap values;
    public HashMap timestamps;

    public SessionStore() {
    }

    public SessionStore(JSONObject event) {
        this.name = event.optString("eventName", null);
        this.properties = event.optJSONObject("properties");
        this.timestamp = System.currentTimeMillis();
    }
}
