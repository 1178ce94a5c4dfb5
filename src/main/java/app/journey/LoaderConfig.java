/*
 * Holds loader display settings read from JSON. Any missing key falls back to a default: an empty
 * colour and URL, a 5000 maximum duration, no loader shown and a width of 150.
 */
package app.journey;

import org.json.JSONObject;

public final class LoaderConfig {

    public String loaderBackgroundColor;
    public String loaderUrl;
    public int loaderMaxDuration;
    public boolean shouldShowLoader;
    public float loaderWidth;

    /**
     * The defaults are assigned before parsing so that they remain if anything throws.
     */
    public LoaderConfig(JSONObject json) {
        loaderBackgroundColor = "";
        loaderUrl = "";
        loaderMaxDuration = 5000;
        shouldShowLoader = false;
        loaderWidth = 150.0f;
        try {
            loaderBackgroundColor = json.optString("loaderBackgroundColor", "");
            loaderUrl = json.optString("loaderUrl", "");
            loaderMaxDuration = json.optInt("loaderMaxDuration", 5000);
            shouldShowLoader = json.optBoolean("shouldShowLoader", false);
            loaderWidth = (float) json.optDouble("loaderWidth", 150.0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the JSON constructor, this leaves plain Java defaults: null strings, zero duration
     * and width, and false.
     */
    public LoaderConfig() {
    }

}
