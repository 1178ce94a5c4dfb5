package app.journey;

import org.json.JSONObject;

/** One slide of a story: its id, how long it shows (duration: seconds in the JSON, kept in ms) and its content tree. */
public final class Slide {
    public String id = "";
    public long duration = 5000;
    public FieldContext content;

    public Slide(JSONObject json) {
        if (json == null) json = new JSONObject();
        this.id = json.optString("slideId", json.optString("id", ""));
        this.duration = json.optLong("duration", 5) * 1000;
        this.content = new FieldContext(json.optJSONObject("content"));
    }
}
