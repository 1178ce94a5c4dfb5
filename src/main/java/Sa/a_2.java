package Sa;

import android.content.Context;
import android.content.SharedPreferences;

/** shared_preferences' host API (setString is c): the values live in FlutterSharedPreferences. */
public class a_2 {
    /** The prefix that marks a stored string as a double (setDouble writes it). */
    protected static final String DOUBLE_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu";
    public final SharedPreferences a;

    public a_2(Context context) {
        this.a = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
    }

    /** setString: a value that would read back as another type is refused. */
    public Boolean c(String key, String value) {
        if (value.startsWith(DOUBLE_PREFIX)) {
            throw new RuntimeException("StorageError: This string cannot be stored as it clashes with special identifier prefixes");
        }
        return a.edit().putString(key, value).commit();
    }
}
