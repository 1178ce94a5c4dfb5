package app.journey;

import org.json.JSONObject;

/** The close button of a floater: shown or not, its image and its size in dp. */
public final class CloseConfig {
    public boolean show;
    public String imageUrl = "";
    public float width = 24;
    public float height = 24;

    public CloseConfig(JSONObject json) {
        if (json == null) return;
        this.show = json.optBoolean("show", false);
        this.imageUrl = json.optString("imageUrl", "");
        this.width = (float) json.optDouble("width", 24);
        this.height = (float) json.optDouble("height", 24);
    }
}
