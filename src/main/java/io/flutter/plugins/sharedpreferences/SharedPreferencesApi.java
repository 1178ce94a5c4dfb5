package io.flutter.plugins.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/** shared_preferences' host API: the values live in FlutterSharedPreferences. */
public class SharedPreferencesApi {
    /** The prefix that marks a stored string as a double (setDouble writes it). */
    protected static final String DOUBLE_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu";
    public final SharedPreferences sharedPreferences;

    public SharedPreferencesApi(Context context) {
        this.sharedPreferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
    }

    /** A value that would read back as another type is refused. */
    public Boolean setString(String key, String value) {
        if (value.startsWith(DOUBLE_PREFIX)) {
            throw new RuntimeException("StorageError: This string cannot be stored as it clashes with special identifier prefixes");
        }
        return sharedPreferences.edit().putString(key, value).commit();
    }
}
