/*
 * Holds the look and behaviour of a page indicator, with defaults for sizes, colors, spacing,
 * margins, auto scrolling and touch handling. The JSON constructor overrides these key by key, and
 * the no-argument constructor keeps every default.
 */
package app.journey;

import org.json.JSONException;
import org.json.JSONObject;

public final class IndicatorStyle {
    public int activeSize = 16;
    public int inactiveSize = 8;
    public String activeColor = "#000000";
    public String inactiveColor = "#E2E2E2";
    public int indicatorSpacing = 12;
    public int selectedIndex = 0;
    public int indicatorTopMargin = 0x0000004;
    public int indicatorBottomMargin = 0x0000004;
    public Boolean autoScroll = false;
    public int autoScrollDelay = 2000;
    public Boolean showIndicators = true;

    public Boolean interceptTouch = true;

    public IndicatorStyle() {
    }

    public IndicatorStyle(JSONObject payload) {
        // Any JSONException, such as a non-numeric activeSize, is swallowed without logging. Keys
        // read before it keep their payload values, and every later key, including interceptTouch,
        // keeps its default.
        try {
            if (payload.has("activeSize")) {
                this.activeSize = payload.getInt("activeSize");
            }
            if (payload.has("inactiveSize")) {
                this.inactiveSize = payload.getInt("inactiveSize");
            }
            if (payload.has("indicatorSpacing")) {
                this.indicatorSpacing = payload.getInt("indicatorSpacing");
            }
            if (payload.has("activeColor")) {
                this.activeColor = payload.getString("activeColor");
            }
            if (payload.has("inactiveColor")) {
                this.inactiveColor = payload.getString("inactiveColor");
            }
            if (payload.has("selectedIndex")) {
                this.selectedIndex = payload.getInt("selectedIndex");
            }
            if (payload.has("indicatorTopMargin")) {
                this.indicatorTopMargin = payload.getInt("indicatorTopMargin");
            }
            if (payload.has("indicatorBottomMargin")) {
                this.indicatorBottomMargin = payload.getInt("indicatorBottomMargin");
            }
            if (payload.has("autoScroll")) {
                this.autoScroll = payload.getBoolean("autoScroll");
            }
            if (payload.has("autoScrollDelay")) {
                this.autoScrollDelay = payload.getInt("autoScrollDelay");
            }
            if (payload.has("showIndicators")) {
                this.showIndicators = payload.getBoolean("showIndicators");
            }

            // Unlike the keys above, a missing or unreadable interceptTouch falls back to true
            // instead of throwing.
            this.interceptTouch = payload.optBoolean("interceptTouch", true);
        } catch (JSONException e) {

        }
    }

}
