/*
 * Reads a widget's content JSON into its stories and style, then derives hasStories from the
 * parsed list; enabled falls back to hasStories when the JSON has no "enabled" key.
 */
package app.journey;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** What an embedded widget shows: its stories and their style. */
public final class WidgetProperties {
    public boolean enabled;
    public boolean hasStories;
    public ArrayList<Story> stories = new ArrayList<>();
    public WidgetStyle style = new WidgetStyle();

    public WidgetProperties(JSONObject json) {
        // A null content leaves no stories, the default style, and hasStories and enabled both
        // false.
        if (json == null) return;
        JSONArray list = json.optJSONArray("stories");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject story = list.optJSONObject(i);
                // Entries that are not JSON objects are skipped.
                if (story != null) this.stories.add(new Story(story));
            }
        }
        if (json.optJSONObject("style") != null) this.style = new WidgetStyle(json.optJSONObject("style"));
        this.hasStories = !this.stories.isEmpty();
        // This must follow the loop. For example, two parsed stories and no "enabled" key make
        // enabled true.
        this.enabled = json.optBoolean("enabled", this.hasStories);
    }
}
