package app.journey;

import org.json.JSONArray;
import org.json.JSONObject;

/** A card to prefetch before it shows: its title, its elements (JSON) and its media node. */
public final class StoryCard {
    public String title = "";
    public JSONArray elements = new JSONArray();
    public FieldContext field;

    public StoryCard(JSONObject json) {
        if (json == null) return;
        this.title = json.optString("title", "");
        if (json.optJSONArray("elements") != null) this.elements = json.optJSONArray("elements");
        if (json.optJSONObject("media") != null) this.field = new FieldContext(json.optJSONObject("media"));
    }
}
