/*
 * Reads grid column count and spacings from JSON, defaulting to 0 columns and spacing 8. A missing
 * key stops parsing, so it and the later fields keep their defaults.
 */
package app.journey;

import org.json.JSONException;
import org.json.JSONObject;

public final class GridConfig {

    public int numCols = 0;
    public int hSpacing = 8;
    public int vSpacing = 8;

    public GridConfig(JSONObject json) {
        try {
            numCols = json.getInt("numCols");
            // numRows is read but not stored; if it is missing, both spacings stay at 8.
            json.getInt("numRows");
            hSpacing = json.getInt("hSpacing");
            vSpacing = json.getInt("vSpacing");
        } catch (JSONException ignored) {

        }
    }

    public GridConfig() {
    }
}
