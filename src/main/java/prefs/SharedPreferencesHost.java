package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.flutter.plugins.sharedpreferences.SharedPreferencesApi;

/**
 * shared_preferences' host API: the app's Flutter preferences file (SharedPreferencesApi's, with its
 * setString), the encoder of string lists, and getAll (fetch): the values whose keys start with the prefix,
 * only the allowed keys when a list is given, doubles and lists read back from their prefixes.
 */
public final class SharedPreferencesHost extends SharedPreferencesApi implements storage.StorageApi {
    private static final String LIST_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu";

    public final SharedPreferences preferences;
    public final ListEncoder listEncoder = new ListEncoder();

    public SharedPreferencesHost(Context context) {
        super(context);
        this.preferences = sharedPreferences;
    }

    @Override
    public Object fetch(String prefix, List<Object> allowList) {
        Map<String, Object> values = new HashMap<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            String key = entry.getKey();
            if (!key.startsWith(prefix) || (allowList != null && !allowList.contains(key))) continue;
            Object value = entry.getValue();
            if (value instanceof String && ((String) value).startsWith(LIST_PREFIX)) {
                value = listEncoder.decode(((String) value).substring(LIST_PREFIX.length()));
            } else if (value instanceof String && ((String) value).startsWith(DOUBLE_PREFIX)) {
                value = Double.valueOf(((String) value).substring(DOUBLE_PREFIX.length()));
            }
            values.put(key, value);
        }
        return values;
    }

    /** A string list as Base64 text of its serialized form. */
    public static final class ListEncoder {
        public String encode(List<?> list) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream stream = new ObjectOutputStream(bytes);
                stream.writeObject(new ArrayList<>(list));
                stream.flush();
                return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public List<?> decode(String text) {
            try {
                return (List<?>) new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP))).readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
