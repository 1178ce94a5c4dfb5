/*
 * Persists feature flag strings in a private SharedPreferences file, one entry per key. saveFlags
 * replaces the whole stored set with the given map, and getStoredFlag reads one key back, giving
 * "{}" when the context or key is null, the key is absent, or the read throws.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class FeatureFlagStorage {

    private static final String KEY = "PlotlineFFSharedPrefs";

    public static String getStoredFlag(Context context, String key) {
        if (context == null || key == null)
            return "{}";
        String data = "{}";
        try{
            SharedPreferences prefs = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
            data = prefs.getString(key, "{}");
        }catch (Exception e){

        }
       return data;
    }

    public static void saveFlags(Context context, HashMap<String, String> experiments) {
        if (context == null)
            return;
        try {
            SharedPreferences prefs = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Clearing first drops flags missing from the new map; the clear and the puts take
            // effect together on apply.
            editor.clear();
            // A null map throws here and is ignored; nothing is applied, so the old flags stay.
            Iterator<Map.Entry<String, String>> entries = experiments.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> me = entries.next();
                editor.putString(me.getKey(), me.getValue());
            }
            editor.apply();

        } catch (Exception e) {
            //ignore
        }
    }
}
