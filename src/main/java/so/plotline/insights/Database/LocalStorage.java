package so.plotline.insights.Database;

import android.content.Context;

/**
 * The SDK's own string settings (apiKey, endpoint, appVersion, appVersionCode, locale), kept in a
 * private SharedPreferences file apart from the feature flags.
 */
public final class LocalStorage {
    private static final String PREFS = "PlotlineSharedPrefs";

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
