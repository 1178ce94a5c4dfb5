package app.journey;

import org.json.JSONObject;

/**
 * One slide of a story: its id, how long it shows (duration: seconds in the JSON, kept in ms), its
 * media (type IMAGE or VIDEO, url, background colour: the slide page shows them) and its content
 * tree, the call-to-action that the story dialog shows over the page and runs (its first button).
 */
public final class Slide {
    public String id = "";
    public long duration = 5000;
    public String type = "";
    public String url = "";
    public String bgColor = "";
    public FieldContext content;

    public Slide(JSONObject json) {
        if (json == null) json = new JSONObject();
        this.id = json.optString("slideId", json.optString("id", ""));
        this.duration = json.optLong("duration", 5) * 1000;
        this.type = json.optString("type", "");
        this.url = json.optString("url", "");
        JSONObject background = json.optJSONObject("background");
        this.bgColor = background == null ? "" : background.optString("bgColor", "");
        this.content = new FieldContext(json.optJSONObject("content"));
    }
}
