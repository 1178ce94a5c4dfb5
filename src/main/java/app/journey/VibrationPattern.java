/*
 * Parses a vibration timing pattern, amplitudes and a repeat flag from JSON. When a key is absent,
 * the default is three zero entries and no repeat.
 */
package app.journey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VibrationPattern {
    public long[] pattern = {0,0,0};
    public int[] amplitudes = {0,0,0};
    public boolean repeat = false;
    public boolean hasData = false;



    public VibrationPattern(JSONObject json){
        try {
            if (json.has("pattern")) {
                JSONArray array = json.getJSONArray("pattern");
                pattern = new long[array.length()];
                for (int i = 0; i<array.length();i++){
                    pattern[i] = array.getLong(i);
                }
            }
            if (json.has("amplitude")) {
                JSONArray array = json.getJSONArray("amplitude");
                amplitudes = new int[array.length()];
                for (int i = 0; i<array.length();i++){
                    // Amplitude fractions are scaled to 0–255 and truncated, for example 0.5 gives
                    // 127.5 and is stored as 127.
                    amplitudes[i] = (int) (255 * array.getDouble(i));
                }
            }
            if (json.has("repeat")) {
                repeat = json.getBoolean("repeat");
            }
            // This is set last, so a JSON error in an array leaves hasData false even though that
            // array was already replaced and may be only partly filled.
            hasData = (json.has("pattern") || json.has("amplitude"));
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    public VibrationPattern() {
    }
}
