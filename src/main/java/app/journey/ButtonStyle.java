package app.journey;

import org.json.JSONObject;

/**
 * A button's action: id, action type, value (url or event) and platform. The same four values are
 * also read by position (first to fourth) and as title, subtitle, icon and color.
 */
public final class ButtonStyle {
    public Object id;
    public Object actionType;
    public Object actionValue;
    public Object platform;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object title;
    public Object subtitle;
    public Object icon;
    public Object color;

    public ButtonStyle(JSONObject json) {
        if (json == null) json = new JSONObject();
        this.id = json.optString("id", "");
        this.actionType = json.has("actionType") ? json.optString("actionType") : null;
        this.actionValue = json.optString("actionValue", "");
        this.platform = json.optString("platform", "");
        this.first = this.title = this.id;
        this.second = this.subtitle = this.actionType;
        this.third = this.icon = this.actionValue;
        this.fourth = this.color = this.platform;
    }
}
