package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * shared_preferences' host API: the app's Flutter preferences file (Sa.a_2's, with its setString)
 * and the encoder of string lists.
 */
public final class SharedPreferencesHost extends Sa.a_2 {
    public final SharedPreferences preferences;
    public final ListEncoder listEncoder = new ListEncoder();

    public SharedPreferencesHost(Context context) {
        super(context);
        this.preferences = a;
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
    }
}
