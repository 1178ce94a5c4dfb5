/*
 * Holds one user targeting rule read from JSON, with each field left null when its key is absent.
 * parseFilters builds lists of such rules from a JSON array.
 */
package app.journey;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserFilter {
    public String type;
    public String key;
    public String aggregate;
    public String relation;
    public String operator;
    public String value;
    public String refEvent;
    public Long timeRange;

    public UserFilter(JSONObject payload) {
        //being parsed at the time of init itself.
        try {
            if (payload.has("type")) {
                this.type = payload.getString("type");
            }
            if (payload.has("key")) {
                this.key = payload.getString("key");
            }
            if (payload.has("aggregate")) {
                this.aggregate = payload.getString("aggregate");
            }
            if (payload.has("relation")) {
                this.relation = payload.getString("relation");
            }
            if (payload.has("value")) {
                this.value = payload.getString("value");
            }
            if (payload.has("operator")) {
                this.operator = payload.getString("operator");
            }

            // The value is first read as a string so that a literal "null" is skipped, leaving
            // timeRange null.
            if (payload.has("timerange") && !payload.getString("timerange").equals("null")) {
                this.timeRange = payload.getLong("timerange");
            }
            // An empty or "null" refevent leaves refEvent null.
            if (payload.has("refevent") && !payload.getString("refevent").equals("null") && !payload.getString("refevent").isEmpty()) {
                this.refEvent = payload.getString("refevent");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds an evaluated filter that carries only a value: type is "Evaluated", and timeRange and
     * refEvent stay null.
     */
    public UserFilter(String value) {
        this.type = "Evaluated";
        this.key = null;
        this.aggregate = null;
        this.relation = null;
        this.value = value;
        this.operator = null;
    }
    /**
     * Never returns null: an empty array gives an empty list, and an entry that is not a JSON
     * object is logged and left out.
     */
    public static ArrayList parseFilters(JSONArray userfilters) {
        ArrayList filterObjects = new ArrayList();
        for (int i = 0; i < userfilters.length(); i++) {
            try {
                UserFilter filterToAdd = new UserFilter(userfilters.getJSONObject(i));
                filterObjects.add(filterToAdd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return filterObjects;
    }
}
